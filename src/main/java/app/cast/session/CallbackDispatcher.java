/*
 * Receives Cast device events as a Cast.Listener tied to one CastClient and passes each event on
 * to the listeners that client holds. Each callback copies the client's listener collection into a
 * new HashSet before looping, so listeners are called in no fixed order and equal duplicates are
 * called once. Only the disconnect callback does more: it updates the client first and then
 * notifies the listeners.
 */
package app.cast.session;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;

import java.util.HashSet;

final class CallbackDispatcher extends Cast.Listener {

    final CastClient client;

    CallbackDispatcher(CastClient client) {
        this.client = client;
    }

    @Override
    public final void onActiveInputStateChanged(int status) {
        // Looping over a snapshot means a listener that adds or removes listeners during its
        // callback does not change this loop.
        for (Cast.Listener callback : new HashSet<Cast.Listener>(CastClient.getListeners(client))) {
            callback.onActiveInputStateChanged(status);
        }
    }

    @Override
    public final void onApplicationDisconnected(int errorCode) {
        // All three client calls finish before any listener is told, so a listener that queries
        // the client during its callback sees their effects.
        CastClient.setDisconnectStatus(client, errorCode);
        client.notifySessionEnded(errorCode);
        CastClient.releaseConnection(client);
        for (Cast.Listener callback : new HashSet<Cast.Listener>(CastClient.getListeners(client))) {
            callback.onApplicationDisconnected(errorCode);
        }
    }

    @Override
    public final void onApplicationMetadataChanged(@Nullable ApplicationMetadata metadata) {
        for (Cast.Listener callback : new HashSet<Cast.Listener>(CastClient.getListeners(client))) {
            callback.onApplicationMetadataChanged(metadata);
        }
    }

    @Override
    public final void onApplicationStatusChanged() {
        for (Cast.Listener callback : new HashSet<Cast.Listener>(CastClient.getListeners(client))) {
            callback.onApplicationStatusChanged();
        }
    }

    @Override
    public final void onStandbyStateChanged(int status) {
        for (Cast.Listener callback : new HashSet<Cast.Listener>(CastClient.getListeners(client))) {
            callback.onStandbyStateChanged(status);
        }
    }

    @Override
    public final void onVolumeChanged() {
        for (Cast.Listener callback : new HashSet<Cast.Listener>(CastClient.getListeners(client))) {
            callback.onVolumeChanged();
        }
    }
}
