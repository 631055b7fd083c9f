package mediatype;

import android.net.Uri;

import media.MediaFiles;

/**
 * The kind of media (a media.MediaFiles code) that a URL points to.
 */
public final class ContentTypes {

    private ContentTypes() {
    }

    /**
     * A file name in a content URI's last segment (as document providers give it) counts too; a
     * URL without one is MediaFiles.OTHER.
     */
    public static int fromUrl(String url) {
        int type = MediaFiles.getMediaType(url);
        if (type == MediaFiles.OTHER && url != null) {
            String segment = Uri.parse(url).getLastPathSegment();
            if (segment != null)
                type = MediaFiles.getMediaType(segment);
        }
        return type;
    }
}
