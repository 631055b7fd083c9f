package media;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Kinds of local media files by their extension. The kinds are codes 1 to 5 (see
 * app.action.ActionCodes): AUDIO, VIDEO, IMAGE, PLAYLIST, and OTHER for anything else.
 */
public final class MediaFiles {
    public static final int AUDIO = 1;
    public static final int VIDEO = 2;
    public static final int IMAGE = 3;
    public static final int PLAYLIST = 4;
    public static final int OTHER = 5;

    private static final Set<String> AUDIO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp3", "aac", "m4a", "ogg", "oga", "opus", "flac", "wav", "wma", "ac3", "amr", "mka", "ape"));
    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp4", "m4v", "mkv", "avi", "mov", "wmv", "flv", "webm", "3gp", "mpg", "mpeg", "ts",
            "m2ts", "mts", "vob", "ogv", "divx", "asf"));
    private static final Set<String> IMAGE_EXTENSIONS = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"));
    private static final Set<String> PLAYLIST_EXTENSIONS = new HashSet<>(Arrays.asList(
            "m3u", "m3u8", "xspf", "pls"));

    private MediaFiles() {
    }

    /**
     * The kind of a path or URL by the extension of its last segment; a query or fragment is not
     * part of it.
     */
    public static int getMediaType(String path) {
        String extension = getExtension(path);
        if (extension == null)
            return OTHER;
        if (VIDEO_EXTENSIONS.contains(extension))
            return VIDEO;
        if (AUDIO_EXTENSIONS.contains(extension))
            return AUDIO;
        if (IMAGE_EXTENSIONS.contains(extension))
            return IMAGE;
        if (PLAYLIST_EXTENSIONS.contains(extension))
            return PLAYLIST;
        return OTHER;
    }

    /**
     * True for a file the player shows itself: video, audio or a picture.
     */
    public static boolean isMediaFile(String path) {
        int type = getMediaType(path);
        return type == VIDEO || type == AUDIO || type == IMAGE;
    }

    static String getExtension(String path) {
        if (path == null)
            return null;
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0)
            end = query;
        int fragment = path.indexOf('#');
        if (fragment >= 0 && fragment < end)
            end = fragment;
        int slash = path.lastIndexOf('/', end - 1);
        int dot = path.lastIndexOf('.', end - 1);
        if (dot <= slash + 1 || dot == end - 1)
            return null;
        return path.substring(dot + 1, end).toLowerCase(Locale.ROOT);
    }
}
