/*
 * Builds the intent for one fixed activity. It wraps RTMP addresses that contain spaces in the
 * raw-RTMP form, then adds the path, the name and two display flags as extras.
 */
package app.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.playback2.PlaybackRequest;

public final class XmtvPlayerComponent extends PlayerComponent {
    @Override
    protected final Intent buildIntent(Uri uri, PlaybackRequest request) {
        String url = uri.toString();
        if (url.startsWith("rtmp://") && !url.startsWith("rtmp://$OPT:rtmp-raw=") && url.contains(" "))
            uri = Uri.parse("rtmp://$OPT:rtmp-raw=" + url);
        Intent intent = super.buildIntent(uri, request);
        Bundle bundle = new Bundle();
        bundle.putString("path", uri.toString());
        bundle.putString("name", request.getName());
        bundle.putBoolean("NoExitPrompt", true);
        bundle.putBoolean("HideBufferLine", true);
        intent.putExtras(bundle);
        return intent;
    }

    XmtvPlayerComponent() {
        super("com.xmtvplayer.watch.live.streams", "org.zeipel.videoplayer.XMTVPlayer");
    }
}
