/*
 * Wraps one AdView: attachAdView stores the view, builds a request through AdRequestFactory,
 * installs a tracking listener and starts the load, and the lifecycle overrides then forward
 * destroy, pause and resume to that view. Until attachAdView runs, adView is null, so those
 * overrides do nothing and getView returns null. Load results reach the AdHolder listener through
 * notifyAdLoaded and notifyAdFailed.
 */
package ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import ads.core.AdRequest;
import ads.core.LoadAdError;

abstract class AbstractAdHolder extends AdHolder {
    private AdView adView;

    // Background set behind a loaded ad; 0 disables it
    private final int backgroundResId = 0;

    @Override
    public void destroy() {
        final BaseAdView adView = this.adView;
        if (adView != null)
            adView.destroy();
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void onPause2(boolean isFinishing) {
        final BaseAdView adView = this.adView;
        if (adView != null)
            adView.pause();
    }

    @Override
    public void onResume2() {
        final BaseAdView adView = this.adView;
        if (adView != null)
            adView.resume();
    }

    final void attachAdView(AdView view, Context context) {
        this.adView = view;

        final AdRequest request = AdRequestFactory.buildRequest(context);

        // Each callback calls super first so AdEventTracker still logs the event, then reports the
        // outcome to this holder's listener.
        view.setAdListener(new AdEventTracker(context, view.getAdUnitId()){
            @Override
            public final void onAdClosed() {
                super.onAdClosed();
                if (backgroundResId != 0) {
                    adView.setBackgroundResource(0);
                }
            }
            @Override
            public final void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                notifyAdFailed();
            }

            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
                if (backgroundResId != 0) {
                    adView.setBackgroundResource(backgroundResId);
                }
                notifyAdLoaded();
            }

        });
        // The listener is set before loading begins so that the load result reaches it.
        this.adView.loadAd(request);
    }
}
