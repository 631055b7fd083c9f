package ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdView;

/**
 * Shared lifecycle and load handling for holders backed by one AdView, which attachAdView sets.
 */
abstract class AbstractAdHolder extends AdHolder {
    private AdView adView;

    // Background set behind a loaded ad; 0 disables it
    private final int backgroundResId = 0;

    @Override
    public void destroy() {
        final q.g_2 adView = this.adView;
        if (adView != null)
            adView.a();
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void onPause2(boolean isFinishing) {
        final q.g_2 adView = this.adView;
        if (adView != null)
            adView.d();
    }

    @Override
    public void onResume2() {
        final q.g_2 adView = this.adView;
        if (adView != null)
            adView.e();
    }

    /**
     * Until this runs adView is null, so destroy, pause and resume do nothing.
     */
    final void attachAdView(AdView view, Context context) {
        this.adView = view;

        final q.d_2 request = AdRequestFactory.buildRequest(context);

        view.f(new AdEventTracker(context, view.b()){
            @Override
            public final void e() {
                super.e();
                if (backgroundResId != 0) {
                    adView.setBackgroundResource(0);
                }
            }
            @Override
            public final void g(q.h_2 error) {
                super.g(error);
                // The tracker logs the failure first, then the listener (a queue or fallback) is
                // told.
                notifyAdFailed();
            }

            @Override
            public final void i() {
                super.i();
                if (backgroundResId != 0) {
                    adView.setBackgroundResource(backgroundResId);
                }
                // Listeners hear about the load only after logging and the background change.
                notifyAdLoaded();
            }

        });
        this.adView.c(request);
    }
}
