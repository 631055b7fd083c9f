package ads.client;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Binder interface for attaching a view, loading, showing, events, visibility and errors.
 */
public interface AdServiceListener extends IInterface {
    void attachView(AppSettings2 appSettings2, String str);

    void close();

    void loadAd(zze zze);

    void notifyShown();

    void onPause();

    void open();

    void release();

    void sendEvent(String str, String str2);

    void setError(int i, String str);

    void setVisibility(int i);
}
