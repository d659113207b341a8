/*
 * Robolectric tests for two views. VideoPlayerView must load the URI from its "fi" extra into the
 * VideoView inside its CropVideoView and start it. ChipOutlineProvider must take the outline from
 * the chip's drawable, and make it transparent when that drawable is null.
 */
package com.valmelor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Outline;
import android.view.ContextThemeWrapper;
import android.widget.VideoView;

import com.animated.sticker.maker.jetbinary.R;
import com.google.android.material.chip.Chip;
import com.valmelor.cropview.window.CropVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import app.chip.ChipOutlineProvider;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {
    @Test
    public void playsTheGivenVideo() {
        VideoPlayerView activity = Robolectric.buildActivity(VideoPlayerView.class,
                new Intent().putExtra("fi", "file:///clip.mp4")).setup().get();
        // The VideoView is the CropVideoView's second child, at index 1.
        VideoView video = (VideoView) ((CropVideoView) activity.findViewById(R.id.cropVideoView)).getChildAt(1);
        assertEquals("file:///clip.mp4", shadowOf(video).getVideoURIString());
        // START means start() was called after the URI was set.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void chipOutlineComesFromItsDrawableElseIsTransparent() {
        Chip chip = new Chip(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        chip.getChipDrawable().setBounds(0, 0, 200, 80);
        Outline outline = new Outline();
        // Alpha is preset to 1, so reading 0 later proves the provider itself cleared it.
        outline.setAlpha(1F);
        new ChipOutlineProvider(chip).getOutline(chip, outline);
        assertEquals(1F, outline.getAlpha(), 0F);
        assertEquals(false, outline.isEmpty());
        // The private field is nulled by reflection to reach the provider's fallback branch, which
        // the Chip API gives no way to reach.
        ReflectionHelpers.setField(chip, "chipDrawable", null);
        new ChipOutlineProvider(chip).getOutline(chip, outline);
        assertEquals(0F, outline.getAlpha(), 0F);
    }
}
