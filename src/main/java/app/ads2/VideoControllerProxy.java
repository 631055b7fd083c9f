/*
 * Client-side proxy for the IVideoController descriptor. VideoControllerStub.asInterface creates
 * it when a binder has no local implementation.
 */
package app.ads2;

import android.os.IBinder;

import ads.client.BinderProxy;

public final class VideoControllerProxy extends BinderProxy implements IAdManagerCreatorCallback {
    VideoControllerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IVideoController");
    }
}
