/*
 * Handles IronSource interstitial callbacks for the pack view. When an ad reports ready, it is
 * shown at once with a null placement name. Every other callback is empty, so opening, closing,
 * clicks and failures are all ignored.
 */
package app.listeners;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.valmelor.ui.PackView;

import java.util.Objects;

public class PackInterstitialListener implements InterstitialListener {
    public final PackView view;

    @Override
    public void onInterstitialAdClosed() {
    }

    @Override
    public void onInterstitialAdOpened() {
    }

    @Override
    public void onInterstitialAdReady() {
        // This throws a NullPointerException before any ad is shown if the view reference is null.
        Objects.requireNonNull(this.view);
        IronSource.showInterstitial(null);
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

    public PackInterstitialListener(PackView view) {
        this.view = view;
    }
}
