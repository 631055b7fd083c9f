package localmedia;

import android.webkit.MimeTypeMap;

import java.util.Locale;

import media.MediaFiles;

/**
 * Kinds of files found by the local media scan, by the MIME type the system gives their extension:
 * media.MediaFiles codes, OTHER when the system knows none.
 */
public final class MediaFileTypes {

    private MediaFileTypes() {
    }

    public static int getType(String path) {
        String mimeType = null;
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/') && dot < path.length() - 1) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    path.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        if (mimeType == null)
            return MediaFiles.OTHER;
        if (mimeType.contains("mpegurl") || mimeType.equals("application/xspf+xml"))
            return MediaFiles.PLAYLIST;
        if (mimeType.startsWith("video/"))
            return MediaFiles.VIDEO;
        if (mimeType.startsWith("audio/"))
            return MediaFiles.AUDIO;
        if (mimeType.startsWith("image/"))
            return MediaFiles.IMAGE;
        return MediaFiles.OTHER;
    }

    /**
     * True when the player knows the file's extension as media.
     */
    public static boolean isSupportedFile(String path) {
        return MediaFiles.isMediaFile(path);
    }
}
