/*
 * Stores decoded bitmaps as PNG in a DiskCache, under the MD5 hex of the source string, and writes
 * the full string beside each entry so get can reject a hash collision. If the cache could not be
 * opened, cache stays null. put and get then fail inside their own try blocks, so they do nothing
 * or return null.
 */
package app.icons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StatFs;

import app.io.DiskCache;
import app.util.FileDownloader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import encoding.HexEncoder;

public final class BitmapDiskCache {
    private final DiskCache cache;

    public BitmapDiskCache(File cacheDir) {
        DiskCache cache;
        // Starts at 5 MiB; if StatFs works, uses 1/50 of the volume, clamped to 5–50 MiB. Example:
        // a 1 GiB volume gives about 20 MiB, and a 100 MiB volume gives 2 MiB, raised to 5 MiB.
        long size = 5 * 1024 * 1024;
        try {
            try {
                StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
                size = ((long) statFs.getBlockCount()) * statFs.getBlockSize() / 50;
            } catch (IllegalArgumentException e) {
            }
            cache = DiskCache.open(cacheDir, Math.max(Math.min(size, 50 * 1024 * 1024), 5 * 1024 * 1024));
        } catch (IOException e) {
            cache = null;
        }
        this.cache = cache;
    }

    /**
     * MD5 and UTF-8 are always present on the platform, so their absence is treated as impossible.
     */
    private static String hashKey(String logo) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            byte[] result = mDigest.digest(logo.getBytes("UTF-8"));
            return HexEncoder.toHex(result, false);
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public final void put(String cacheKey, Bitmap bitmap) {
        DiskCache.Editor editor = null;
        try {
            String key = hashKey(cacheKey);
            editor = cache.edit(key);
            if (editor == null) {
                return;
            }
            // The unhashed key is stored so get can compare it against the key it was asked for.
            editor.writeKey(cacheKey);

            // Stream index 1 holds the image; PNG is lossless, so the quality argument has no
            // effect.
            OutputStream out = editor.newOutputStream(1);
            boolean success;
            BufferedOutputStream buffOut = null;
            try {
                buffOut = new BufferedOutputStream(out);
                success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffOut);
            } finally {
                // The stream is closed before deciding, so commit sees the complete file.
                FileDownloader.closeQuietly(buffOut);
            }
            if (success) {
                // Image was successfully written to cache.
                editor.commit();
            } else {
                editor.abort();
            }
        } catch (Exception ignored) {
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException ignored2) {
                }
            }
        }
    }

    /**
     * Returns the cached bitmap for the given key, or null if there is none.
     */
    public final Bitmap get(String key) {
        Bitmap bitmap = null;
        DiskCache.Snapshot snapshot = null;
        try {
            String hashedKey = hashKey(key);
            snapshot = cache.get(hashedKey);
            if (snapshot == null) {
                return null;
            }

            String cacheKey = snapshot.key();

            // Two keys with the same MD5 would share an entry; this check makes such a hit a miss.
            if (!key.equals(cacheKey)) {
                return null;
            }

            InputStream in = snapshot.getInputStream();
            if (in != null) {

                BufferedInputStream buffIn = new BufferedInputStream(in);
                bitmap = BitmapFactory.decodeStream(buffIn);
            }

        } catch (Exception ignored) {
        } finally {
            // Runs on every path, including the early returns above.
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return bitmap;
    }
}
