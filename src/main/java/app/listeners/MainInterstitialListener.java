/*
 * Handles IronSource interstitial callbacks for the main activity and acts on just one of them.
 * When an ad reports ready, it is shown at once using the activity's interstitialPlacement. Every
 * other callback is empty, so load or show failures are neither reported nor retried here.
 */
package app.listeners;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.valmelor.ui.MainActivity;

public class MainInterstitialListener implements InterstitialListener {
    public final MainActivity activity;

    @Override
    public void onInterstitialAdClosed() {
    }

    @Override
    public void onInterstitialAdOpened() {
    }

    @Override
    public void onInterstitialAdReady() {
        IronSource.showInterstitial(activity.interstitialPlacement);
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
    }

    @Override
    public void onInterstitialAdClicked() {
    }

    public MainInterstitialListener(MainActivity activity) {
        this.activity = activity;
    }
}
