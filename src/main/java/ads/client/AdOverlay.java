package ads.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;

import androidx.annotation.Nullable;
import dynamic.IObjectWrapper;

/**
 * Overlay lifecycle calls carried over a binder. Only isReady and saveState hand data back, and
 * onCreate accepts a null bundle.
 */
public interface AdOverlay extends IInterface {
    void start();

    void dismiss();

    void reset();

    void saveState(Bundle bundle);

    void onCreate(@Nullable Bundle bundle);

    void resume();

    void setWrapper(IObjectWrapper iObjectWrapper);

    void onActivityResult(int i, int i2, Intent intent);

    void pause();

    void stop();

    void onRequestPermissionsResult(int i, String[] strArr, int[] iArr);

    void cancel();

    void restart();

    void destroy();

    boolean isReady();
}
