package app.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;

import java.util.List;

public final class AcestreamLauncher {
    private static final AcestreamPlayer PLAYER = new AcestreamPlayer();

    /**
     * Returns false when the URI is not an acestream link or the Ace Stream app is absent, leaving
     * the caller to pick another player.
     */
    public static boolean playAcestream(Context context, PlaybackTarget target) {
        Uri uri = target.getUri();
        String scheme = uri.getScheme();
        Uri uri2;
        if (scheme != null) {
            uri2 = !scheme.equalsIgnoreCase("acestream") ? null : uri;
        } else {
            List<String> path_second = uri.getPathSegments();
            if (path_second.size() == 1 && uri.toString().equals(path_second.get(0))) {
                uri2 = new Uri.Builder().scheme("acestream").authority(path_second.get(0)).build();
            } else {
                uri2 = null;
            }
        }
        if (uri2 != null) {
            PlayerComponent player = PLAYER;
            if (player.isInstalled(context)) {
                return player.tryPlay(context, new PlaybackTarget(uri2, target.getRequest()));
            }
        }
        return false;
    }

    private static final class AcestreamPlayer extends PlayerComponent {
        @Override
        protected final Intent buildIntent(Uri uri, PlaybackRequest request) {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setPackage(getPackageName());
            return intent;
        }

        AcestreamPlayer() {
            super("org.acestream", null);
        }
    }
}
