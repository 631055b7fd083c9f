/*
 * Handles the results that both import helper variants share. A picked channel icon is copied into
 * app storage and its database url is updated. An opened playlist uri is handed to the player
 * launcher. Subclasses supply only the pickers and the saving of sources.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.secuoia.player.R;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;

public abstract class BaseImportHelper extends ImportHelper {

    protected BaseImportHelper() {
    }

    @Override
    protected final void onChannelIconPicked(Activity activity, @NonNull Intent data, @NonNull String iconName, @NonNull String url) {
        Uri selectedImage = data.getData();
        if (selectedImage != null) {
            try {
                // The copy is named by iconName, and the returned uri replaces the stored url
                // through DatabaseTasks. Any failure, including an unreadable image, ends in a
                // toast instead of a crash.
                Uri uri = ChannelIconFiles.saveChannelIcon(activity, selectedImage, iconName);
                new DatabaseTasks(activity).updateUrl(url, uri);
            } catch (Exception e) {
                ToastUtils.showToast(activity, R.string.cannot_load_image);
            }
        }
    }

    @Override
    protected final void openUri(Activity activity, Uri uri) {
        // Only content uris carry a grant that can be persisted; file and network uris go straight
        // to playback.
        if (URLUtil.isContentUrl(uri.toString())) {
            activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        CatchupSettings catchup = new CatchupSettings(StreamType.AUTODETECT, null, -1);
        new PlaylistLauncher(activity).playUri(activity, uri, catchup);
    }
}
