package app.playlist;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.util.Size;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import h3.w_2;
import media.MediaFiles;
import mediakind.ActionCodes;

import java.io.File;
import java.io.IOException;

import ru.bellevio.android.iptv.common.util.UrlHelper;

public final class ThumbnailFetcher extends h3.y_2 {

    private final ContentResolver contentResolver;

    public ThumbnailFetcher(@NonNull ContentResolver resolver) {
        this.contentResolver = resolver;
    }

    @Override
    public final boolean c(@NonNull w_2 request) {
        String url = request.d.toString();

        // Only URLs accepted by UrlHelper.isLocalUrl are handled here.
        return UrlHelper.isLocalUrl(url);
    }

    @Override
    @NonNull
    public final h3.y_2.a_2 f(@NonNull w_2 request) throws IOException {
        h3.t_2.e_2 source2 = h3.t_2.e_2.DISK;
        String url = request.d.toString();
        int sdkVer = Build.VERSION.SDK_INT;

        // From API 29, ContentResolver.loadThumbnail reads content: URIs directly.
        if (sdkVer >= Build.VERSION_CODES.Q && URLUtil.isContentUrl(url)) { // API 29 or newer; local content:.
            Bitmap source = contentResolver.loadThumbnail(Uri.parse(url), new Size(request.g, request.h), new CancellationSignal());

            return new h3.y_2.a_2(source, h3.t_2.e_2.NETWORK);
        }

        if (URLUtil.isFileUrl(url)) { // local file: Url.
            String path = url.replace("file://", "");
            int action;

            // On API 29+, the File overloads throw IOException themselves when no thumbnail can be
            // made.
            if (sdkVer >= Build.VERSION_CODES.Q) { // API 29 or newer.
                Size size = new Size(request.g, request.h);
                action = ActionCodes.getCode(MediaFiles.getMediaType(path));
                switch (action) {
                    // Media types other than 1 and 2 leave the switch and end in the IOException
                    // below.
                    case 1: { // video.
                        Bitmap source = ThumbnailUtils.createVideoThumbnail(new File(path), size, null);
                        return new h3.y_2.a_2(source, source2);
                    }

                    case 2: { // image.
                        Bitmap source = ThumbnailUtils.createImageThumbnail(new File(path), size, null);
                        return new h3.y_2.a_2(source, source2);
                    }
                }
            } else {
                // Legacy ThumbnailUtils methods.
                try {
                    action = ActionCodes.getCode(MediaFiles.getMediaType(path));
                    switch (action) {
                        // video.
                        case 1: {
                            Bitmap source = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);

                            // The legacy call returns null when no frame can be extracted. The
                            // break then leads to the IOException below.
                            if (source != null) {
                                return new h3.y_2.a_2(source, source2);
                            }
                            break;
                        }

                        // image.
                        case 2: {
                            // Decodes the whole image at full size before it is scaled down.
                            Bitmap localExtension = BitmapFactory.decodeFile(path);

                            // Shrink the full-size image.
                            Bitmap source = ThumbnailUtils.extractThumbnail(localExtension, request.g, request.h);
                            return new h3.y_2.a_2(source, source2);
                        }
                    }
                } catch (Exception exc) {
                    // Wrapping in IOException keeps all failures within the method's declared
                    // exception type.
                    throw new IOException(exc);
                }
            }
        }

        // Reached for URLs that are neither content: on API 29+ nor file:, and for unsupported or
        // failed files.
        throw new IOException();
    }
}
