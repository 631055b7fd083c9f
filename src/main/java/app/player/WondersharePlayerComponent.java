/*
 * Component for one package that strips a raw-RTMP wrapper before building the base intent.
 */
package app.player;

import android.content.Intent;
import android.net.Uri;

import app.playback2.PlaybackRequest;

public final class WondersharePlayerComponent extends PlayerComponent {
    private static String RTMP_RAW_PREFIX = "rtmp://$OPT:rtmp-raw=rtmp://";

    @Override
    protected final Intent buildIntent(Uri uri, PlaybackRequest request) {
        String streamUrl = uri.toString();
        if (streamUrl.startsWith(RTMP_RAW_PREFIX))
            uri = Uri.parse(streamUrl.substring(RTMP_RAW_PREFIX.length() - "rtmp://".length()));
        return super.buildIntent(uri, request);
    }

    WondersharePlayerComponent() {
        super("com.wondershare.player", null);
    }
}
