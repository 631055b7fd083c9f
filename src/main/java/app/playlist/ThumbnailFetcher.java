/*
 * Supplies Picasso with thumbnails for local media. canHandleRequest accepts URLs that
 * UrlHelper.isLocalUrl approves. load then chooses a path by API level and scheme: on API 29 or
 * newer, content: URIs go through ContentResolver.loadThumbnail. file: URLs are classified by
 * MediaFiles.getMediaType and drawn with ThumbnailUtils, using the File and Size methods on newer
 * APIs and the path-based ones on older APIs. Every other case ends in an IOException, which
 * Picasso reports as a failed load, and each success is marked as loaded from disk.
 */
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import app.action.ActionCodes;
import media.MediaFiles;

import java.io.File;
import java.io.IOException;

import ru.bellevio.android.iptv.common.util.UrlHelper;

public final class ThumbnailFetcher extends RequestHandler {

    private final ContentResolver contentResolver;

    public ThumbnailFetcher(@NonNull ContentResolver resolver) {
        this.contentResolver = resolver;
    }

    @Override
    public final boolean canHandleRequest(@NonNull Request request) {
        String url = request.uri.toString();

        return UrlHelper.isLocalUrl(url);
    }

    @Override
    @NonNull
    public final RequestHandler.Result load(@NonNull Request request, int networkPolicy) throws IOException {
        // Every successful result reports DISK, since each source is on the device.
        Picasso.LoadedFrom loadedFrom = Picasso.LoadedFrom.DISK;
        String url = request.uri.toString();
        int sdkVer = Build.VERSION.SDK_INT;

        if (sdkVer >= Build.VERSION_CODES.Q && URLUtil.isContentUrl(url)) { // API 29 or newer; local content:.
            // The requested size comes from the request's target width and height.
            Bitmap source = contentResolver.loadThumbnail(Uri.parse(url), new Size(request.targetWidth, request.targetHeight), new CancellationSignal());

            return new RequestHandler.Result(source, loadedFrom);
        }

        if (URLUtil.isFileUrl(url)) { // local file: Url.
            String path = url.replace("file://", "");
            int action;

            if (sdkVer >= Build.VERSION_CODES.Q) { // API 29 or newer.
                Size size = new Size(request.targetWidth, request.targetHeight);
                // Media types that map to neither 1 nor 2 leave the switch and reach the final
                // IOException; on this path exceptions from ThumbnailUtils propagate unwrapped.
                action = ActionCodes.ordinal(MediaFiles.getMediaType(path));
                switch (action) {
                    case 1: { // video.
                        Bitmap source = ThumbnailUtils.createVideoThumbnail(new File(path), size, null);
                        return new RequestHandler.Result(source, loadedFrom);
                    }

                    case 2: { // image.
                        Bitmap source = ThumbnailUtils.createImageThumbnail(new File(path), size, null);
                        return new RequestHandler.Result(source, loadedFrom);
                    }
                }
            } else {
                // Legacy ThumbnailUtils methods.
                try {
                    action = ActionCodes.ordinal(MediaFiles.getMediaType(path));
                    switch (action) {
                        // video.
                        case 1: {
                            // Returns null when no frame can be extracted; break then leads to the
                            // final IOException.
                            Bitmap source = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);

                            if (source != null) {
                                return new RequestHandler.Result(source, loadedFrom);
                            }
                            break;
                        }

                        // image.
                        case 2: {
                            // The whole file is decoded first, and extractThumbnail then scales
                            // and centre-crops it to exactly targetWidth by targetHeight.
                            Bitmap localExtension = BitmapFactory.decodeFile(path);

                            // Shrink the full-size image.
                            Bitmap source = ThumbnailUtils.extractThumbnail(localExtension, request.targetWidth, request.targetHeight);
                            return new RequestHandler.Result(source, loadedFrom);
                        }
                    }
                } catch (Exception exc) {
                    // Any failure on the legacy path is wrapped, so load only ever throws
                    // IOException to Picasso.
                    throw new IOException(exc);
                }
            }
        }

        // Reached for unhandled schemes, unrecognised media types, and legacy videos with no
        // extractable frame.
        throw new IOException();
    }
}
