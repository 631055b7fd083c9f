/*
 * Adds the stream name as a "title" extra to the base VIEW intent. When a user agent is set, it
 * also adds a "headers" extra holding the name/value pair as a string array.
 */
package app.player;

import android.content.Intent;
import android.net.Uri;

import app.playback2.PlaybackRequest;

public final class TitledPlayerComponent extends PlayerComponent {
    @Override
    protected final Intent buildIntent(Uri uri, PlaybackRequest request) {
        Intent intent = super.buildIntent(uri, request);
        intent.putExtra("title", request.getName());
        String ua = request.getUserAgent();
        if (ua != null) {
            intent.putExtra("headers", new String[] {"User-Agent", ua});
        }
        return intent;
    }

    TitledPlayerComponent(String packageName, String className) {
        super(packageName, className);
    }
}
