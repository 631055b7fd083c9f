/*
 * Fallback player that hands the stream to any app the system resolves, and shows a not-found
 * dialog when none can.
 */
package app.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.appcompat.app.AlertDialog;

import app.player.internal.PlayerCallback;
import app.playback2.PlaybackTarget;

import com.secuoia.player.R;

import java.util.List;
import java.util.Objects;

public final class SystemPlayer implements PlayerCallback {
    public static final SystemPlayer INSTANCE = new SystemPlayer();

    @Override
    public final boolean tryPlay(Context context, PlaybackTarget target) {
        Uri uri = target.getUri();
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        String url = uri.toString();
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            intent.setDataAndType(uri, "video/*");
        }
        PackageManager pm = context.getPackageManager();
        // 65536 is the value of PackageManager.MATCH_DEFAULT_ONLY, the same flag PlayerComponent
        // passes by name.
        List infos = pm.queryIntentActivities(intent, 65536);
        if (infos.size() > 0) {
            // No chooser is forced, so with several matches the system decides whether to ask the
            // user.
            context.startActivity(intent);
            Uri playedUri = target.getUri();
            Objects.requireNonNull(target.getRequest());
            PlayerComponent.logPlaying(playedUri, "System select");
            return true;
        }
        return false;
    }

    @Override
    public final void attach(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_system_player_not_found_title);
        builder.setMessage(R.string.dialog_system_player_not_found_message);
        builder.setPositiveButton(R.string.button_ok, new DismissListener());
        builder.create().show();
    }
}
