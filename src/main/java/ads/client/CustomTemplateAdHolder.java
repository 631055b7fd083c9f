package ads.client;

import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

/**
 * A custom format native ad backed by its binder (INativeCustomTemplateAd); AdapterHolder makes
 * one per ad and keeps it.
 */
final class CustomTemplateAdHolder implements NativeCustomFormatAd {
    final NativeCustomTemplateAd ad;

    CustomTemplateAdHolder(NativeCustomTemplateAd ad) {
        this.ad = ad;
    }
}
