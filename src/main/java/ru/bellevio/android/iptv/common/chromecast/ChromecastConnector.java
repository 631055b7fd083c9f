/*
 * Keeps a consumer informed of the stream playing on a Chromecast receiver. On each player event,
 * if a cast session with a remote media client exists, it registers a metadata callback once and
 * asks ChromecastService to load the current channel's stream, then hands that stream to the
 * consumer. When the player changes or release is called, it unregisters the callback and hands
 * the consumer null. The connected flag and registeredClient are shared between the register and
 * detach paths, and each register is expected to be followed by a detach.
 */
package ru.bellevio.android.iptv.common.chromecast;

import android.content.Context;

import androidx.core.util.Consumer;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import app.events.SimplePlayerListener;

import app.playback2.PlaybackTarget;

import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.PlaybackServiceConnector;

public final class ChromecastConnector extends SimplePlayerListener {
    private final Context context;
    private final Consumer<PlaybackTarget> callback;
    /**
     * True once sessionListener has been registered on a media client. It is cleared when it is
     * unregistered at detach time.
     */
    private boolean connected;
    private RemoteMediaClient registeredClient;

    /**
     * Each metadata update from the receiver triggers a new stream lookup, so the consumer follows
     * media changes made on the cast device.
     */
    private final RemoteMediaClient.Callback sessionListener = new RemoteMediaClient.Callback() {
        @Override
        public void onMetadataUpdated() {
            refreshCastState();
        }
    };

    ChromecastConnector(Context context, Consumer<PlaybackTarget> callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Forwards only the stream field of streamInfo to the callback, so streamInfo itself must not
     * be null.
     */
    public static void deliverState(ChromecastConnector connector, ChromecastService.StreamInfo streamInfo) {
        connector.callback.accept(streamInfo.stream);
    }

    /**
     * Does nothing unless connected. Otherwise callback always receives null, even when no client
     * or media client is found.
     */
    private void detachListener() {
        if (!connected)
            return;

        final CastSession client =
                CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
        // Unregisters from both the current session's client and the stored registeredClient. This
        // covers the case where the session changed after the callback was registered.
        if (client != null) {
            final RemoteMediaClient cmc = client.getRemoteMediaClient();
            if (cmc != null) {
                cmc.unregisterCallback(sessionListener);
                connected = false;
            }
        }
        if (registeredClient != null) {
            registeredClient.unregisterCallback(sessionListener);
            registeredClient = null;
            connected = false;
        }
        callback.accept(null);
    }

    /**
     * Does nothing when PlaybackServiceConnector has no service. Otherwise the current channel's
     * stream comes back through the loadStream lambda and deliverState.
     */
    private void refreshCastState() {
        final PlaybackService service = PlaybackServiceConnector.getService();
        if (service != null) {
            ChromecastService.getInstance(service).loadStream(service.getCurrentChannel(),
                    streamInfo -> deliverState(this, streamInfo));
        }
    }

    @Override
    protected void onPlayerChanged() {
        detachListener();
    }

    @Override
    protected void onPlayerEvent(Session playerState) {
        // Without a current cast session and its remote media client, the event is ignored and the
        // consumer gets nothing.
        final CastSession client = CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
        if (client != null) {
            final RemoteMediaClient cmc = client.getRemoteMediaClient();
            if (cmc != null) {
                // This guard registers sessionListener at most once per connection.
                // refreshCastState still runs on every player event.
                if (!connected) {
                    cmc.registerCallback(sessionListener);
                    registeredClient = cmc;
                    connected = true;
                }

                refreshCastState();
            }
        }
    }

    /**
     * Detaches the listener the same way a player change does, so a registered callback is not
     * left on the media client.
     */
    public void release() {
        detachListener();
    }
}
