/*
 * Server-side base for a Binder interface. It registers itself under a descriptor and routes
 * incoming transactions to handleTransaction, which subclasses override and which reports false by
 * default.
 */
package ipc.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
  protected RemoteStub(final String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(final int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    final boolean handled;
    // User transaction codes must carry the interface token; system codes go to Binder first
    if (code <= IBinder.LAST_CALL_TRANSACTION) {
      // enforceInterface throws a SecurityException when the caller's token does not match this
      // descriptor, so such requests never reach handleTransaction.
      data.enforceInterface(getInterfaceDescriptor());
      handled = handleTransaction(code, data, reply);
    } else if (super.onTransact(code, data, reply, flags)) {
      handled = true;
    } else {
      // Codes above the user range that Binder itself did not handle still reach the subclass,
      // without a token check.
      handled = handleTransaction(code, data, reply);
    }
    return handled;
  }

  protected boolean handleTransaction(int code, Parcel data, Parcel reply)
      throws RemoteException {
    return false;
  }
}
