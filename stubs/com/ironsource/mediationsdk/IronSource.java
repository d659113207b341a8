/*
 * Stand-in for the IronSource mediation SDK, an ad service that is not rebuilt here: it serves no
 * ads and makes no network call. Like the SDK it answers later, on the main thread: a banner
 * loads and shows a plain "Ad" text, an interstitial becomes ready, and showInterstitial
 * remembers the placement it showed. failNextLoad, set only by a test's own call, makes the next
 * banner or interstitial load fail.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public final class IronSource {
    public enum AD_UNIT { INTERSTITIAL, BANNER }

    public static boolean failNextLoad;
    public static String shownPlacement;
    public static int interstitialsShown;
    public static InterstitialListener interstitialListener;

    private IronSource() {
    }

    /**
     * Does nothing here, unlike IronSource.init, which sets up the SDK with the app key and ad
     * units.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        final boolean fail = takeFailure();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (banner.destroyed || banner.listener == null) {
                return;
            }
            if (fail) {
                banner.listener.onBannerAdLoadFailed(new IronSourceError(606, "No fill"));
                return;
            }
            TextView ad = new TextView(banner.getContext());
            ad.setText("Ad");
            ad.setTextColor(Color.BLACK);
            ad.setBackgroundColor(Color.LTGRAY);
            banner.removeAllViews();
            banner.addView(ad);
            banner.listener.onBannerAdLoaded();
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
        banner.removeAllViews();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        final boolean fail = takeFailure();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interstitialListener == null) {
                return;
            }
            if (fail) {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(606, "No fill"));
            } else {
                interstitialListener.onInterstitialAdReady();
            }
        });
    }

    /**
     * Only records the placement and the count: no ad shows and no listener callback such as
     * onInterstitialAdOpened runs, unlike the SDK.
     */
    public static void showInterstitial(String placement) {
        shownPlacement = placement;
        interstitialsShown++;
    }

    private static boolean takeFailure() {
        boolean fail = failNextLoad;
        failNextLoad = false;
        return fail;
    }
}
