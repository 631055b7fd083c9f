/*
 * Declares the binder contract for a remote ad overlay: activity lifecycle callbacks (create,
 * start, resume, pause, stop, destroy), state saving, forwarding of results and permissions, and
 * overlay controls such as dismiss, cancel, restart and reset.
 */
package ads.client;

import android.os.RemoteException;
import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;

import androidx.annotation.Nullable;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface AdOverlay extends IInterface {
    void start() throws RemoteException;

    void dismiss() throws RemoteException;

    void reset() throws RemoteException;

    void saveState(Bundle bundle) throws RemoteException;

    void onCreate(@Nullable Bundle bundle) throws RemoteException;

    void resume() throws RemoteException;

    void setWrapper(IObjectWrapper iObjectWrapper) throws RemoteException;

    /**
     * Carries an activity result in the platform's argument order: request code, result code, then
     * the result intent.
     */
    void onActivityResult(int i, int i2, Intent intent) throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) throws RemoteException;

    void cancel() throws RemoteException;

    void restart() throws RemoteException;

    void destroy() throws RemoteException;

    boolean isReady() throws RemoteException;
}
