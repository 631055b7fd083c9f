package app.icons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.util.FileDownloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches bitmaps over HTTP, with a disk cache in front keyed by the full URI string.
 */
public final class CachedBitmapFetcher implements h3.j {

    private final BitmapDiskCache cache;

    public CachedBitmapFetcher(File cacheDir) {
        cache = new BitmapDiskCache(cacheDir);
    }

    @Override
    public final h3.j.a_2 a(Uri uri, int loadFlags) throws IOException {
        String url = uri.toString();
        Bitmap cached = cache.get(url);
        if (cached != null) {
            return new h3.j.a_2(cached, true);
        }

        URL fileUrl = new URL(uri.toString());
        HttpURLConnection connection = (HttpURLConnection) FileDownloader.openConnection(fileUrl);
        int responseCode = connection.getResponseCode();
        // Every status of 300 or above, including redirects, fails the load.
        if (responseCode >= 300) {
            connection.disconnect();
            throw new h3.j.b_2(responseCode + " " + connection.getResponseMessage(),
                    loadFlags, responseCode);
        }
        Bitmap bitmap;
        BufferedInputStream stream = new BufferedInputStream(connection.getInputStream());
        try {
            bitmap = BitmapFactory.decodeStream(stream);
        } finally {
            FileDownloader.closeQuietly(stream);
        }

        // Responses that can't be decoded are not cached, so they are fetched again on the next
        // request.
        if (bitmap != null)
            cache.put(url, bitmap);

        return new h3.j.a_2(bitmap, false);
    }
}
