package app.m3u;

import android.net.Uri;

/**
 * Facts about M3U playlist URLs.
 */
public final class M3uUtils {
    private M3uUtils() {
    }

    /**
     * True for the "m3u_plus" playlists of Xtream Codes panels, e.g.
     * http://host:8080/get.php?username=u&password=p&type=m3u_plus, whose streams offer an archive
     * through the panel's timeshift URLs.
     */
    public static boolean isM3uPlusUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return false;
        }
        return "m3u_plus".equalsIgnoreCase(uri.getQueryParameter("type"));
    }
}
