package ru.bellevio.android.iptv.common.chromecast;

import android.content.Context;

import androidx.core.util.Consumer;

import com.google.android.gms.cast.framework.media.d_2;

import app.cast.session.CastClient;
import cast.CastSessionManager;
import app.cast.session.PlayerState;

import app.events.SimplePlayerListener;

import app.playback2.PlaybackTarget;

import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.PlaybackServiceConnector;

public final class ChromecastConnector extends SimplePlayerListener {
    private final Context context;
    private final Consumer<PlaybackTarget> callback;
    /**
     * True once sessionListener has been passed to a client's B. It is cleared only when K is
     * called on a client found at detach time.
     */
    private boolean connected;

    private final d_2.a_2 sessionListener = new d_2.a_2() {
        @Override
        public void b() {
            refreshCastState();
        }
    };

    ChromecastConnector(Context context, Consumer<PlaybackTarget> callback) {
        this.context = context;
        this.callback = callback;
    }

    public static void deliverState(ChromecastConnector connector, ChromecastService.StreamInfo streamInfo) {
        connector.callback.accept(streamInfo.stream);
    }

    /**
     * Does nothing unless connected. Otherwise callback always receives null, even when no client
     * or media client is found and connected therefore stays true.
     */
    private void detachListener() {
        if (!connected)
            return;

        final CastClient client =
                CastSessionManager.getInstance(context).getCastContext().getCurrentClient();
        if (client != null) {
            final d_2 cmc = client.getRemoteMediaClient();
            if (cmc != null) {
                cmc.K(sessionListener);
                connected = false;
            }
        }
        callback.accept(null);
    }

    /**
     * Does nothing while no PlaybackService is available. Otherwise the loaded stream for the
     * current channel reaches callback through deliverState.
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
    protected void onPlayerEvent(PlayerState playerState) {
        final CastClient client = CastSessionManager.getInstance(context).getCastContext().getCurrentClient();
        if (client != null) {
            final d_2 cmc = client.getRemoteMediaClient();
            if (cmc != null) {
                // This guard hands sessionListener to B at most once per connection.
                // refreshCastState still runs on every player event.
                if (!connected) {
                    cmc.B(sessionListener);
                    connected = true;
                }

                refreshCastState();
            }
        }
    }

    public void release() {
        detachListener();
    }
}
