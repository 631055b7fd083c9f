/*
 * Decodes ISessionManagerListener transactions into the abstract session callbacks. Code 1 returns
 * this listener's own wrapper, and code 11 returns a fixed number; neither reads the request.
 * Codes 2 to 10 first read the session's wrapper binder, then at most one argument, then call the
 * matching method and write an empty reply.
 */
package app.cast.session;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;

import ads.client.BinderStub;
import ads.client.ParcelUtils;

/**
 * Binder stub of ISessionManagerListener: each transaction code carries the wrapped session and
 * the event's argument, in the order the framework writes them.
 */
public abstract class SessionListenerBase extends BinderStub {
    /**
     * Written back unchanged as the reply to transaction 11.
     */
    private static final int CLIENT_VERSION = 12451000;

    protected SessionListenerBase() {
        super("com.google.android.gms.cast.framework.ISessionManagerListener");
    }

    public abstract IObjectWrapper getWrapper();

    public abstract void onSessionStarting(IObjectWrapper wrapper);

    public abstract void onSessionStarted(IObjectWrapper wrapper, String sessionId);

    public abstract void onSessionStartFailed(IObjectWrapper wrapper, int errorCode);

    public abstract void onSessionEnding(IObjectWrapper wrapper);

    public abstract void onSessionEnded(IObjectWrapper wrapper, int errorCode);

    public abstract void onSessionResuming(IObjectWrapper wrapper, String sessionId);

    public abstract void onSessionResumed(IObjectWrapper wrapper, boolean wasSuspended);

    public abstract void onSessionResumeFailed(IObjectWrapper wrapper, int errorCode);

    public abstract void onSessionSuspended(IObjectWrapper wrapper, int reason);

    @Override
    protected final boolean dispatchTransact(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            IObjectWrapper wrapper = getWrapper();
            reply.writeNoException();
            // The exception header must come before the interface so the caller reads them in the
            // order it expects.
            ParcelUtils.writeStrongInterface(reply, wrapper);
            return true;
        }
        if (code == 11) {
            reply.writeNoException();
            reply.writeInt(CLIENT_VERSION);
            return true;
        }
        // Negative codes, 0, and codes above 11 return false and are left unhandled here.
        if (code < 2 || code > 10) {
            return false;
        }
        // The session binder comes first in every event parcel, so it must be read before the
        // event's own argument.
        IObjectWrapper session = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        switch (code) {
            case 2 -> onSessionStarting(session);
            // For example, code 3 reads a session id string, while code 4 reads an int error code.
            case 3 -> onSessionStarted(session, data.readString());
            case 4 -> onSessionStartFailed(session, data.readInt());
            case 5 -> onSessionEnding(session);
            case 6 -> onSessionEnded(session, data.readInt());
            case 7 -> onSessionResuming(session, data.readString());
            // The resume flag arrives as an int, and any non-zero value counts as true.
            case 8 -> onSessionResumed(session, data.readInt() != 0);
            case 9 -> onSessionResumeFailed(session, data.readInt());
            // Only code 10 reaches this branch, given the range check above.
            default -> onSessionSuspended(session, data.readInt());
        }
        reply.writeNoException();
        return true;
    }
}
