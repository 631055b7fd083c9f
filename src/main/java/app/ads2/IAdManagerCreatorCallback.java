package app.ads2;

import android.os.IInterface;

/**
 * Binder interface of an ad's video controller (IVideoController); VideoControllerStub dispatches
 * its calls.
 */
public interface IAdManagerCreatorCallback extends IInterface {
}
