package app.player;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.playback2.PlaybackTarget;

/**
 * Hands links that no player of the app can open (other schemes than the streaming and file
 * ones, e.g. an app's own links) to the app that claims them.
 */
public final class ExternalLauncher {

    /**
     * Schemes that the players of the app (or AcestreamLauncher) open themselves.
     */
    private static final Set<String> PLAYER_SCHEMES = new HashSet<>(Arrays.asList(
            "http", "https", "rtmp", "rtmps", "rtmpt", "rtsp", "rtp", "udp", "mms", "mmsh", "ftp",
            "smb", "file", "content", "acestream", "user", "favorites"));

    private ExternalLauncher() {
    }

    public static boolean isSupported(Uri uri) {
        String scheme = uri.getScheme();
        return scheme != null && !PLAYER_SCHEMES.contains(scheme.toLowerCase(Locale.ROOT));
    }

    /**
     * False when no installed app takes the link.
     */
    public static boolean launch(Context context, PlaybackTarget target) {
        Intent intent = new Intent(Intent.ACTION_VIEW, target.getUri());
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
