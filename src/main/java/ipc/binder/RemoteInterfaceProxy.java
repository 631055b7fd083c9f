/*
 * Client-side base for a Binder interface. createRequest starts a Parcel headed by the interface
 * token, and transact sends it, rethrows any exception the remote side wrote into the reply, and
 * returns the reply. transact recycles the request in every case, and the caller takes ownership
 * of the returned reply.
 */
package ipc.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterfaceProxy implements IInterface {
  private final IBinder binder;
  private final String descriptor;

  protected RemoteInterfaceProxy(IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  protected final Parcel createRequest() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  protected final Parcel transact(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      binder.transact(code, data, reply, 0);
      reply.readException();
      return reply;
    } catch (RuntimeException | RemoteException e) {
      // The reply is recycled here because on failure it never reaches the caller.
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
  }
}
