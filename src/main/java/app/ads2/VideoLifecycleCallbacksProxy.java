/*
 * Wraps a remote binder as IVideoLifecycleCallbacks. Its descriptor must match the one the stub
 * enforces, and it declares no calls of its own.
 */
package app.ads2;

import android.os.IBinder;

import ads.client.BinderProxy;

/**
 * Client side of a remote IVideoLifecycleCallbacks.
 */
public final class VideoLifecycleCallbacksProxy extends BinderProxy implements IVideoLifecycleCallbacks {
    VideoLifecycleCallbacksProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
    }
}
