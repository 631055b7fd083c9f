package app.cast.session;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;

/**
 * The Cast connection of one session: the app's Cast listeners, whether an application is
 * connected, and the status the connection ended with. Outcomes go to the session's callbacks.
 */
final class CastClient {
    private final Set<Cast.Listener> listeners = new HashSet<>();
    private final SessionCallbacks callbacks;
    private boolean connected;
    private int disconnectStatus;

    CastClient(SessionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    static Set<Cast.Listener> getListeners(CastClient client) {
        return client.listeners;
    }

    static void setDisconnectStatus(CastClient client, int status) {
        client.disconnectStatus = status;
    }

    static void releaseConnection(CastClient client) {
        client.connected = false;
    }

    final void notifySessionEnded(int errorCode) {
        callbacks.onEvent(disconnectStatus, errorCode);
    }

    /**
     * A launch or join that succeeded marks the application connected; a failure reports its status
     * code, an internal error when the task gives none.
     */
    static void handleApplicationConnectionResult(CastClient client, String method, Task task) {
        if (task.isSuccessful()) {
            client.connected = true;
            client.callbacks.onStatus(CommonStatusCodes.SUCCESS);
            return;
        }
        Exception e = task.getException();
        client.callbacks.onError(e instanceof ApiException
                ? ((ApiException) e).getStatusCode() : CommonStatusCodes.INTERNAL_ERROR);
    }

    final boolean isConnected() {
        return connected;
    }
}
