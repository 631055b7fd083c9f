/*
 * Picasso RequestHandler for http and https images. load returns a bitmap from BitmapDiskCache
 * when present, reported as DISK. Otherwise it downloads with HttpURLConnection, decodes the
 * bitmap, stores it in the cache and reports it as NETWORK.
 */
package app.icons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import app.util.FileDownloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class CachedBitmapFetcher extends RequestHandler {

    private final BitmapDiskCache cache;

    public CachedBitmapFetcher(File cacheDir) {
        cache = new BitmapDiskCache(cacheDir);
    }

    /**
     * Takes the http and https addresses, before Picasso's own network handler.
     */
    @Override
    public final boolean canHandleRequest(Request request) {
        Uri uri = request.uri;
        return uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
    }

    @Override
    public final Result load(Request request, int loadFlags) throws IOException {
        Uri uri = request.uri;
        String url = uri.toString();
        Bitmap cached = cache.get(url);
        if (cached != null) {
            return new Result(cached, Picasso.LoadedFrom.DISK);
        }

        URL fileUrl = new URL(uri.toString());
        HttpURLConnection connection = (HttpURLConnection) FileDownloader.openConnection(fileUrl);
        int responseCode = connection.getResponseCode();
        // Any 3xx, 4xx or 5xx status fails with the code and message; the connection is released
        // first.
        if (responseCode >= 300) {
            connection.disconnect();
            throw new IOException(responseCode + " " + connection.getResponseMessage());
        }
        Bitmap bitmap;
        BufferedInputStream stream = new BufferedInputStream(connection.getInputStream());
        try {
            bitmap = BitmapFactory.decodeStream(stream);
        } finally {
            FileDownloader.closeQuietly(stream);
        }

        // Only successfully decoded bitmaps are cached; a stream that cannot be decoded fails the
        // request with an IOException.
        if (bitmap != null)
            cache.put(url, bitmap);

        if (bitmap == null)
            throw new IOException("Can't decode " + url);
        return new Result(bitmap, Picasso.LoadedFrom.NETWORK);
    }
}
