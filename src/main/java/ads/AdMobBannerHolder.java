/*
 * Creates an AdMob banner in code, sized as an anchored adaptive banner for the current
 * orientation and the full screen width, then hands it to attachAdView to start loading. attach
 * and onHiddenChanged2 do nothing.
 */
package ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdMobBannerHolder extends AbstractAdHolder {
    @Override
    public final View createView(
            LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        final Context context = inflater.getContext();
        final AdView adView = new AdView(context);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        final WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPx = outMetrics.widthPixels;
        final float density = outMetrics.density;
        // Width in density-independent pixels: 1080 px at density 2.75 gives 392.7, which the int
        // cast below truncates to 392.
        final float adWidth = widthPx / density;
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) adWidth));
        // Without attachToParent the caller must add the returned view itself.
        if (attachToParent) {
            container.addView(adView);
        }
        attachAdView(adView, context);
        return adView;
    }
    @Override
    public final void attach(Context context) {
    }
    @Override
    public final void onHiddenChanged2(boolean isHidden) {
    }
}
