package app.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import ru.bellevio.android.iptv.AppTest;

/** The app updated over an older version takes over the data that version stored. */
public class PlaylistDatabaseHelperTest extends AppTest {

    @Test
    public void aGuidePickedFromAFileStillPointsAtItAfterTheUpdate() throws Exception {
        // the database an older version (schema 29) left, with a guide the user picked from a file
        // (in the device storage, apart from the one the started app has open)
        Context device = app.createDeviceProtectedStorageContext();
        String picked = "content://com.android.providers.downloads.documents/document/42";
        try (SQLiteDatabase old = device.openOrCreateDatabase("iptv.db", 0, null)) {
            for (String table : new String[]{
                    "playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_url, playlist_access_time, name, update_time DEFAULT 0, catchup_type, catchup_template, catchup_days)",
                    "categories (_id INTEGER PRIMARY KEY AUTOINCREMENT, title, parental_control)",
                    "channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, url, number, name, category, logo, tvg_id, tvg_name, tvg_shift, normalized_name, playlist_id, http_user_agent, catchup_type, catchup_template, catchup_days)",
                    "channel_categories (channel_id, category_id)",
                    "channel_preferences (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_name, logo_uri, favorite, parental_control, sort_id)",
                    "channel_preferences_by_url (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_url, favorite, sort_id)",
                    "video_preferences (_id INTEGER PRIMARY KEY AUTOINCREMENT, url, codec, aspect_ratio, audio_track, subtitles_track, chromecast_codec, scale)",
                    "udp_proxies (_id INTEGER PRIMARY KEY AUTOINCREMENT, name, host, port, type)",
                    "tvg_sources (_id INTEGER PRIMARY KEY AUTOINCREMENT, url, type, enabled, playlist_id, last_updated, source)"})
                old.execSQL("CREATE TABLE " + table);
            old.execSQL("INSERT INTO tvg_sources (url, type, enabled, last_updated, source) VALUES ('file:///cache/guide.xml', 2, 1, 0, ?)", new Object[]{picked});
            old.setVersion(29);
        }

        // opened as the app opens it on its first start after the update, the guide still points at the picked file
        try (SQLiteDatabase db = new PlaylistDatabaseHelper(device).getReadableDatabase()) {
            assertEquals(picked, DatabaseUtils.stringForQuery(db, "SELECT source FROM tvg_sources", null));
        }
    }
}
