/*
 * Reads a native ad image's properties across the binder. Each read is its own synchronous
 * transaction with an empty request, and its reply is decoded by type.
 */
package ads.client;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Client side of INativeAdImage, with the codes NativeAdImage dispatches: 1 drawable, 2 uri,
 * 3 scale, 4 width, 5 height.
 */
public final class NativeAdImageProxy extends BinderProxy implements INativeAdImage {
    NativeAdImageProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdImage");
    }

    @Override
    public final IObjectWrapper getDrawableWrapper() throws RemoteException {
        // Every getter builds its request with newRequestParcel and reads the value out of the
        // reply before recycling it, since a recycled parcel may be reused.
        Parcel reply = transactForResult(1, newRequestParcel());
        // A null binder in the reply gives a null wrapper.
        IObjectWrapper drawable = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return drawable;
    }

    @Override
    public final Uri getUri() throws RemoteException {
        Parcel reply = transactForResult(2, newRequestParcel());
        // The reply begins with a presence flag: 0 gives a null uri, while 1 lets Uri.CREATOR read
        // the fields that follow.
        Uri uri = ParcelUtils.createParcelable(reply, Uri.CREATOR);
        reply.recycle();
        return uri;
    }

    @Override
    public final double getScale() throws RemoteException {
        Parcel reply = transactForResult(3, newRequestParcel());
        double scale = reply.readDouble();
        reply.recycle();
        return scale;
    }

    @Override
    public final int getWidth() throws RemoteException {
        // Width and height come back as plain ints as the remote side reports them; getScale is
        // not applied here.
        Parcel reply = transactForResult(4, newRequestParcel());
        int width = reply.readInt();
        reply.recycle();
        return width;
    }

    @Override
    public final int getHeight() throws RemoteException {
        Parcel reply = transactForResult(5, newRequestParcel());
        int height = reply.readInt();
        reply.recycle();
        return height;
    }
}
