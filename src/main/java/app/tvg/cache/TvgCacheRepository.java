/*
 * Maps tvg source URLs to CacheStamp rows in the sources table of TvgProviderContract through the
 * ContentResolver, and to cache files named after the stamp id. getOrCreate returns the stamp for
 * a URL, and saveStamp writes it back once refresh has marked it dirty. getFile gives the stamp's
 * cache file, and deleteByUrl removes both the file and the row.
 */
package app.tvg.cache;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;

import ru.bellevio.android.tvg.provider.TvgProviderContract;

/**
 * Read/write handler for the cache stamps of tvg sources and their cached files.
 */
public final class TvgCacheRepository {

    private final ContentResolver resolver;
    private final TvgFileCache fileCache;

    public TvgCacheRepository(Context context) {
        resolver = context.getContentResolver();
        fileCache = new TvgFileCache(context);
    }

    /**
     * Returns the first row matching the URL as a stamp, or null when no row matches or no cursor
     * comes back; the cursor is closed in every case.
     */
    public CacheStamp findByUrl(String sourceUrl) {
        Cursor cursor = null;
        try {
            // String.valueOf turns a null URL into the text "null" rather than a null selection
            // argument.
            cursor = resolver.query(
                    TvgProviderContract.SourcesContract.getSourcesUri(),
                    new String[]{"_id",
                            "last_modified",
                            "time_zone",
                            "lang"},
                    "url=?",
                    new String[]{String.valueOf(sourceUrl)}, null);

            if (cursor != null && cursor.moveToFirst()) {
                int idx_id = cursor.getColumnIndex("_id");
                int idx_last_modified = cursor.getColumnIndex("last_modified");
                int idx_time_zone = cursor.getColumnIndex("time_zone");
                int idx_lang = cursor.getColumnIndex("lang");

                return new CacheStamp(
                        cursor.getLong(idx_id),
                        cursor.getLong(idx_last_modified),
                        cursor.getInt(idx_time_zone),
                        cursor.getString(idx_lang));
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @NonNull
    public CacheStamp getOrCreate(String sourceUrl) {
        CacheStamp stamp = findByUrl(sourceUrl);
        if (stamp != null) {
            return stamp;
        }

        // The new row gets only url and last_modified 0; time_zone and lang stay unset until a
        // dirty stamp is saved.
        ContentValues values = new ContentValues();
        values.put("url", sourceUrl);
        values.put("last_modified", 0L);
        Uri result = resolver.insert(TvgProviderContract.SourcesContract.getSourcesUri(), values);
        // The returned stamp carries the inserted row id with the current offset and language and
        // is not dirty, so saveStamp writes nothing for it until refresh changes a value.
        return new CacheStamp(ContentUris.parseId(result));
    }

    /**
     * Update the stored source with the attributes of the stamp if it has changed.
     *
     * @param stamp cache stamp of the source
     */
    public void saveStamp(CacheStamp stamp) {
        if (!stamp.isDirty())
            return;

        ContentValues values = new ContentValues();
        values.put("last_modified", stamp.getLastModified());
        values.put("time_zone", stamp.getTimeZoneOffset());
        values.put("lang", stamp.getLanguage2());

        Uri uri = ContentUris.withAppendedId(TvgProviderContract.SourcesContract.getSourcesUri(), stamp.getId());
        resolver.update(uri, values, null, null);
    }

    public void deleteByUrl(String url) {
        CacheStamp stamp = findByUrl(url);

        if (stamp != null) {
            // The file is found through the stored stamp id, so it has to be removed before the
            // row is deleted; without external cache storage there is no file to remove.
            File file = fileCache.fileFor(stamp);
            if (file != null) {
                file.delete();
            }
        }

        resolver.delete(TvgProviderContract.SourcesContract.getSourcesUri(),
                "url=?",
                new String[]{url}
        );
    }

    public File getFile(CacheStamp stamp) {
        return fileCache.fileFor(stamp);
    }
}
