/*
 * Shows a native ad from the mobile ads AdLoader in an inflated NativeAdView and reloads it every
 * 59 minutes. requestNativeAd builds a fresh loader for each request. A loaded ad goes to
 * showNativeAd, which binds it to the view, parks it in pendingAd while hidden, or destroys it
 * when there is no view. Failures go to notifyAdFailed and clicks go to the overridable
 * onAdClicked2 hook. The hidden and resume callbacks share visible, visibleFlag and pendingAd with
 * showPendingAd, and attach must run before any request because the loader and layout direction
 * need the context.
 */
package ads;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.secuoia.player.R;

import ads.core.LoadAdError;

public class NativeAdBanner extends AdHolder {

    public static final int defaultCode = 0;
    private String adUnitId;
    /**
     * Set true by the first requestNativeAd and never cleared; while false, a loaded ad is shown
     * even when hidden, afterwards it may be deferred.
     */
    private boolean visibleFlag;
    /**
     * Ad bound to the view; showNativeAd destroys it when a newer one replaces it.
     */
    private NativeAd currentAd;
    /**
     * Loaded ad waiting for the banner to become visible; at most one is kept, and an older one is
     * destroyed when replaced.
     */
    private NativeAd pendingAd;
    private NativeAdView nativeAdView = null;
    private Context context;
    /**
     * Uses the constructing thread's looper, on which the refresh and show runnables run.
     */
    private final Handler handler = new Handler();
    private final int layoutRes;
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            requestNativeAd();
        }
    };
    private final Runnable showRunnable = new Runnable() {
        @Override
        public final void run() {
            showPendingAd(NativeAdBanner.this);
        }
    };
    private boolean visible = true;

    public NativeAdBanner(@LayoutRes int layoutRes, String adUnitId) {
        this.layoutRes = layoutRes;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void attach(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        View inflated = inflater.inflate(this.layoutRes, container, attachToRoot);
        // The layout must have a NativeAdView as its root or contain one with id ad_view, or the
        // cast below fails.
        if (!(inflated instanceof NativeAdView)) {
            inflated = inflated.findViewById(R.id.ad_view);
        }
        this.nativeAdView = (NativeAdView) inflated;
        return this.nativeAdView;
    }

    @Override
    public final void destroy() {
        // Destroys every ad still held and releases the view, so showNativeAd afterwards destroys
        // new ads immediately; scheduled callbacks are removed last.
        NativeAd ad = this.currentAd;
        if (ad != null) {
            ad.destroy();
        }
        NativeAd pending = this.pendingAd;
        if (pending != null) {
            pending.destroy();
            this.pendingAd = null;
        }
        NativeAdView view = this.nativeAdView;
        if (view != null) {
            view.destroy();
            this.nativeAdView = null;
        }
        this.handler.removeCallbacks(this.refreshRunnable);
        this.handler.removeCallbacks(this.showRunnable);
    }

    @Override
    public final View getView() {
        return this.nativeAdView;
    }

    /**
     * Hidden after a request was made schedules showRunnable in 400 ms; hidden before any request
     * shows a parked ad or starts a request; becoming visible requests only if none was ever made.
     */
    @Override
    public final void onHiddenChanged2(boolean hidden) {
        this.visible = !hidden;
        this.handler.removeCallbacks(this.showRunnable);
        if (hidden) {
            if (this.visibleFlag) {
                this.handler.postDelayed(this.showRunnable, 400);
                return;
            }
            NativeAd ad = this.pendingAd;
            if (ad != null) {
                this.pendingAd = null;
                this.showNativeAd(ad, !this.visibleFlag);
                return;
            } else {
                this.requestNativeAd();
                return;
            }
        }
        if (!this.visibleFlag) {
            this.requestNativeAd();
        }
    }

    @Override
    public final void onPause2(boolean resumed) {
        // Replays the hidden transition only when not resumed and the banner is currently marked
        // hidden.
        if (!resumed) {
            if (!visible) {
                onHiddenChanged2(true);
            }
        }
    }

    @Override
    public final void onResume2() {
        if (visible) {
            onHiddenChanged2(false);
        }
    }

    /**
     * Picks one of two placement values depending on whether the layout direction equals 1;
     * subclasses may reverse them.
     */
    protected int getAdChoicesPlacement() {
        return getLayoutDirection2() == 1 ? 2 : 3;
    }

    /**
     * Reads the context, so attach must have run.
     */
    protected final int getLayoutDirection2() {
        return this.context.getResources().getConfiguration().getLayoutDirection();
    }

    /**
     * Empty hook run when the loaded ad reports a click; subclasses override it.
     */
    protected void onAdClicked2() {
    }

    static void showPendingAd(NativeAdBanner banner) {
        NativeAd ad = banner.pendingAd;
        if (ad != null) {
            banner.pendingAd = null;
            banner.showNativeAd(ad, !banner.visibleFlag);
        } else {
            banner.requestNativeAd();
        }
    }

    private void requestNativeAd() {
        // Captured once per request: the first request passes true so its ad is always shown,
        // later ones pass false and may be parked while hidden.
        final boolean animate = !this.visibleFlag;
        AdLoader.Builder loader = new AdLoader.Builder(this.context, this.adUnitId);
        loader.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public final void onNativeAdLoaded(@NonNull NativeAd ad) {
                // Display comes before notifyAdLoaded, so listeners run with the ad already bound
                // or parked.
                NativeAdBanner.this.showNativeAd(ad, animate);
                NativeAdBanner.this.notifyAdLoaded();
            }
        });
        loader.withAdListener(new AdEventTracker(this.context, this.adUnitId) {
            @Override
            public final void onAdFailedToLoad(LoadAdError error) {
                // The parent tracker handles the error first, then the failure notification fires.
                super.onAdFailedToLoad(error);
                NativeAdBanner.this.notifyAdFailed();
            }

            @Override
            public final void onAdClicked() {
                NativeAdBanner.this.onAdClicked2();
            }
        });
        NativeAdOptions.Builder options = new NativeAdOptions.Builder();
        options.setRequestMultipleImages(true);
        // Options are rebuilt per request, so an override of getAdChoicesPlacement takes effect on
        // every load.
        options.setAdChoicesPlacement(this.getAdChoicesPlacement());
        loader.withNativeAdOptions(options.build());
        // Results arrive through the listeners above; the refresh timer below is reset whether or
        // not this load succeeds.
        loader.build().loadAd(AdRequestFactory.buildRequest(this.context));
        this.handler.removeCallbacks(this.refreshRunnable);
        // 59 minutes is 3,540,000 ms, and a failed load gets its next attempt on this same
        // schedule.
        this.handler.postDelayed(this.refreshRunnable, 59 * 60 * 1000);
        visibleFlag = true;
    }

    private void showNativeAd(NativeAd nativeAd, boolean animate) {
        // Without a view the ad cannot be shown, so it is destroyed rather than kept.
        if (this.nativeAdView == null) {
            nativeAd.destroy();
            return;
        }
        // Parking destroys any previously parked ad, so only the newest one waits.
        if (!animate && !this.visible) {
            if (this.pendingAd != null) {
                this.pendingAd.destroy();
            }
            this.pendingAd = nativeAd;
            return;
        }
        // The previous ad is destroyed before the new one is bound, keeping one live ad per
        // banner.
        NativeAd old = this.currentAd;
        if (old != null) {
            old.destroy();
        }
        // Asset views are registered with the NativeAdView and then filled, and each optional
        // asset that is missing hides its view.
        this.nativeAdView.setHeadlineView(this.nativeAdView.findViewById(R.id.ad_headline));
        this.nativeAdView.setBodyView(this.nativeAdView.findViewById(R.id.ad_body));
        this.nativeAdView.setCallToActionView(this.nativeAdView.findViewById(R.id.ad_call_to_action));
        this.nativeAdView.setIconView(this.nativeAdView.findViewById(R.id.ad_app_icon));
        ((TextView) this.nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            this.nativeAdView.getBodyView().setVisibility(View.GONE);
        } else {
            this.nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) this.nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            this.nativeAdView.getCallToActionView().setVisibility(View.GONE);
        } else {
            this.nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) this.nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            this.nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) this.nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            this.nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        // setNativeAd runs only after every asset is filled; then the ad is recorded as current
        // and the view shown.
        this.nativeAdView.setNativeAd(nativeAd);
        this.currentAd = nativeAd;
        this.nativeAdView.setVisibility(View.VISIBLE);
    }
}
