package com.valmelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.animated.sticker.maker.jetbinary.R;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherShowsEmptyViewAndBanner() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.animated.sticker.maker.jetbinary");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recy).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lv).getVisibility());
        LinearLayout banner = activity.findViewById(R.id.banner_container2);
        assertTrue(banner.getChildAt(0) instanceof IronSourceBannerLayout);
        TextView ad = (TextView) ((IronSourceBannerLayout) banner.getChildAt(0)).getChildAt(0);
        assertEquals("Ad", ad.getText().toString());
    }
}
