/*
 * Copies content addressed by a Uri into files the app owns and hands back file Uris. cacheUri
 * puts a copy in a cache folder named from the source Uri's hash. saveChannelIcon stores a copy in
 * the persistent channel_icons folder, with the current playlist id as prefix, and then passes it
 * to an IconSaveTask run through IconLoaders. Both go through copyUriToFile for the byte copy.
 * isInChannelIconsDir and clearChannelIcons work on the same folder that getChannelIconsDir
 * resolves, which creates it when absent.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import app.icons.IconLoaders;
import app.util.FileDownloader;
import ru.bellevio.android.iptv.common.CurrentProgramManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ChannelIconFiles {

    @NonNull
    public static Uri cacheUri(Context context, Uri uri) throws IOException {
        File cache = context.getExternalCacheDir();
        if (cache == null)
            cache = context.getCacheDir();

        // The folder name is the decimal hash of the full Uri string and may be negative, so
        // repeated calls for one Uri reuse one folder.
        File tempFile = new File(cache, String.valueOf(uri.toString().hashCode()));
        if (!tempFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            tempFile.mkdir();
        }

        ContentResolver resolver = context.getContentResolver();
        String name = null;

        // Only content Uris are asked for a display name; file and other Uris fall back to their
        // path.
        if (URLUtil.isContentUrl(uri.toString())) {
            try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    name = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                }
            }
        }

        if (name == null) {
            name = uri.getPath();
            if (name == null)
                name = "";
        }

        // Keeps the last path segment, e.g. "/storage/pics/logo.png" becomes "logo.png".
        int i = name.lastIndexOf('/');
        if (i != -1)
            name = name.substring(i + 1);

        File target = new File(tempFile, name);
        // The name must resolve to a direct child of the hash folder. An empty name makes target
        // the folder itself, whose canonical parent is the cache directory, so it is rejected;
        // ".." is rejected the same way.
        File targetParent = target.getCanonicalFile().getParentFile();
        if (targetParent == null || !targetParent.equals(tempFile.getCanonicalFile()))
            throw new FileNotFoundException(target.getPath());

        return copyUriToFile(context, uri, target);
    }

    @NonNull
    public static Uri saveChannelIcon(Context context, Uri uri, String name) throws IOException {
        // Needs a current playlist in CurrentProgramManager. With id 7 and name "bbc.png" the
        // stored file is "7_bbc.png", so equal names from different playlists don't overwrite each
        // other.
        long playlistId = CurrentProgramManager.getInstance().getPlaylist().getId();
        name = playlistId + "_" + name;

        File directory = getChannelIconsDir(context);
        Uri cached = copyUriToFile(context, uri, new File(directory, name));
        // The task gets the file Uri of the copy, not the source Uri.
        IconLoaders.runWithImageLoader(new IconSaveTask(cached));

        return cached;
    }

    public static Uri copyUriToFile(Context context, Uri uri, File file) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        // A null stream from the resolver is reported as FileNotFoundException before the target
        // file is created.
        InputStream is = resolver.openInputStream(uri);
        if (is == null) {
            throw new FileNotFoundException(uri.toString());
        }

        FileOutputStream os = null;
        try {
            // FileOutputStream truncates an existing file, so a second copy to the same target
            // replaces it.
            os = new FileOutputStream(file);

            int length;
            byte[] buffer = new byte[1024];
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } finally {
            // Both streams are closed here whether the copy finished or threw; os is still null if
            // opening the target failed.
            FileDownloader.closeQuietly(is);
            FileDownloader.closeQuietly(os);
        }

        return Uri.fromFile(file);
    }

    @NonNull
    private static File getChannelIconsDir(Context context) {
        // External app files are preferred; internal storage is used when external storage is
        // unavailable.
        File directory = context.getExternalFilesDir(null);
        if (directory == null) {
            directory = context.getFilesDir();
        }
        directory = new File(directory, "channel_icons");
        if (!directory.exists()) {
            //noinspection ResultOfMethodCallIgnored
            directory.mkdir();
        }
        return directory;
    }

    public static boolean isInChannelIconsDir(@NonNull Context context, String fileUrl) {
        // Only file: URLs can point into the folder; anything else returns false.
        if (!URLUtil.isFileUrl(fileUrl))
            return false;

        File iconsDir = getChannelIconsDir(context);
        String path = Uri.parse(fileUrl).getPath();
        if (path == null)
            return false;

        File parentDir = new File(path);
        // Walks up every ancestor, so files in nested folders count too; paths are compared as
        // given, not canonically. Example: ".../channel_icons/7_bbc.png" matches on the first
        // step.
        do {
            parentDir = parentDir.getParentFile();
            if (iconsDir.equals(parentDir))
                return true;

        } while (parentDir != null);

        return false;
    }

    public static void clearChannelIcons(Context context) {
        // listFiles gives null when the folder can't be listed; only direct entries are deleted,
        // and failed deletes are ignored.
        File[] files = getChannelIconsDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }
}
