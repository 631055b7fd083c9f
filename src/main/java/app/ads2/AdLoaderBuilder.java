package app.ads2;

import android.os.IInterface;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzbef;

import ads.client.AdRequest;
import ads.client.NativeAdServiceInterface;
import ads.client.NativeContentCallback;

/**
 * Implemented by AdLoaderBuilderStub; extending IInterface lets binders resolve it in-process.
 */
public interface AdLoaderBuilder extends IInterface {

    AdCallbackWrapper getAdSource();

    void loadNativeAd(String string, AdRequest adRequest, @Nullable NativeAdServiceInterface callback);

    void setAdListener(AdListener adListener);

    void setNativeAdOptions(zzbef options);

    void setOptions(NativeContentCallback insets);
}
