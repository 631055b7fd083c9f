/*
 * Receiving-side base for the app-install listener binder interface. The constructor attaches this
 * object under the descriptor, which lets asAppInstallListener find it locally.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AppInstallListenerStub extends BinderStub implements AppInstallAdListener {
    public static AppInstallAdListener asAppInstallListener(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(
                "com.google.android.gms.ads.internal.formats.client.IOnAppInstallAdLoadedListener");
        // A binder from this process returns the attached local object directly. A binder from
        // another process is wrapped in an AppInstallListenerProxy, whose calls go through
        // transact.
        return (queryLocalInterface instanceof AppInstallAdListener) ? (AppInstallAdListener) queryLocalInterface : new AppInstallListenerProxy(iBinder);
    }

    protected AppInstallListenerStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnAppInstallAdLoadedListener");
    }
}
