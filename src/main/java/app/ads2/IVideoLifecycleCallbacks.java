package app.ads2;

import android.os.IInterface;

/**
 * Binder interface of the callbacks told of a video ad's lifecycle.
 */
public interface IVideoLifecycleCallbacks extends IInterface {
}
