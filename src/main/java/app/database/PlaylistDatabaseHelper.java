/*
 * Creates, seeds and migrates the playlist SQLite database. onUpgrade uses switch fall-through: it
 * enters at the case matching oldVersion and then runs every later case in order, so a database at
 * version N gets each step from N up to 31. Case 32 breaks out of the switch into a final rebuild
 * that adds the favorites playlist and recreates most tables with stricter NOT NULL and default
 * rules. Any other oldVersion returns without changes. The context field is shared by all methods
 * for preferences, string resources and the content resolver. onOpen turns on foreign-key
 * enforcement, which the ON DELETE CASCADE references depend on.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.secuoia.player.R;

import java.util.Collections;
import java.util.Set;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.TvgSource;
import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.tvg.provider.TvgProviderContract;

public final class PlaylistDatabaseHelper extends DatabaseHelper {
    /**
     * Used during migrations to read default and app preferences, load the favorites title string
     * and query the guide content provider.
     */
    private final Context context;

    public PlaylistDatabaseHelper(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Downgrades from version 33 or lower return without touching the schema, so tables keep
        // their newer layout. Anything above 33 throws instead.
        if (oldVersion > 33)
            throw new UnsupportedDowngradeException();
    }

    @Override
    protected final void createSchema(SQLiteDatabase db) {
        // Only seeds data and creates no table, so playlists must already exist when this runs;
        // onUpgrade's case 0 creates it. When no "channels_url" preference is stored, the database
        // starts with no playlists.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String url = prefs.getString("channels_url", null);
        if (url != null) {
            ContentValues values = new ContentValues();
            values.put("playlist_url", url);
            // playlist_access_time is NOT NULL. Storing the current time also makes this the most
            // recently accessed playlist, which case 9 uses to pick an owner for channels.
            values.put("playlist_access_time", System.currentTimeMillis());
            db.insert("playlists", null, values);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No case ends with break until 32. Example: oldVersion 29 runs cases 29, 30 and 31, then
        // case 32 breaks out, and the rebuild after the switch runs. oldVersion 32 gets only the
        // rebuild.
        switch (oldVersion) {
            case 0:
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "playlist_url TEXT NOT NULL," +
                        "playlist_access_time INTEGER NOT NULL," +
                        "UNIQUE (playlist_url) ON CONFLICT REPLACE)");
                db.execSQL("CREATE TABLE tvg_sources (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "url TEXT NOT NULL," +
                        "type INTEGER NOT NULL," +
                        "enabled INTEGER NOT NULL," +
                        "playlist_id INTEGER REFERENCES playlists(_id) ON DELETE CASCADE," +
                        "UNIQUE (url,type,playlist_id) ON CONFLICT REPLACE)");
            case 1:
                db.execSQL("CREATE TABLE tvg_urls (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "tvg_url TEXT NOT NULL," +
                        "UNIQUE (tvg_url) ON CONFLICT REPLACE)");
            case 2:
                db.execSQL("CREATE TABLE custom_logos (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "name TEXT NOT NULL," +
                        "uri TEXT NOT NULL," +
                        "UNIQUE (name) ON CONFLICT REPLACE)");
            case 3:
            case 4:
            case 5:
            case 6:
                // Databases at versions 3 to 6 lose their existing channel rows here and get a
                // fresh channels table.
                db.execSQL("DROP TABLE IF EXISTS channels");
                db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "url TEXT NOT NULL," +
                        "number INTEGER NOT NULL," +
                        "name TEXT NOT NULL," +
                        "category TEXT," +
                        "logo TEXT," +
                        "tvg_id TEXT," +
                        "tvg_name TEXT," +
                        "tvg_shift INTEGER NOT NULL," +
                        "normalized_name TEXT)");

                // IF NOT EXISTS matters because the case 0 path has already created tvg_sources at
                // this point, and a plain CREATE would fail there.
                db.execSQL("CREATE TABLE IF NOT EXISTS tvg_sources (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "url TEXT NOT NULL," +
                        "type INTEGER NOT NULL," +
                        "enabled INTEGER NOT NULL," +
                        "playlist_id INTEGER REFERENCES playlists(_id) ON DELETE CASCADE," +
                        "UNIQUE (url,type,playlist_id) ON CONFLICT REPLACE)");
            case 7:
                db.execSQL("ALTER TABLE playlists ADD COLUMN name TEXT");
            case 8:
                db.execSQL("CREATE TABLE channel_preferences (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "channel_name TEXT NOT NULL COLLATE NOCASE," +
                        "logo_uri TEXT," +
                        "favorite INTEGER)");
                // The copy and the drop share one transaction, so custom_logos is only removed if
                // its rows reached channel_preferences.
                db.beginTransaction();
                try {
                    db.execSQL("INSERT INTO channel_preferences (channel_name, logo_uri) " +
                            "SELECT name, uri FROM custom_logos");
                    db.execSQL("DROP TABLE custom_logos");
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            case 9:
                db.execSQL("ALTER TABLE channels ADD COLUMN playlist_id INTEGER REFERENCES playlists(_id) ON DELETE CASCADE");
                // Place channels to the most recently accessed playlist.
                db.execSQL("UPDATE channels SET playlist_id=(SELECT _id FROM playlists ORDER BY playlist_access_time DESC LIMIT 1) WHERE playlist_id IS NULL");

                db.beginTransaction();
                try {
                    // Only url, type and enabled are copied over. Every existing source therefore
                    // gets a new _id and playlist_id NULL, which case 12 then turns into -1.
                    db.execSQL("ALTER TABLE tvg_sources RENAME TO tvg_sources_old");
                    db.execSQL("CREATE TABLE tvg_sources (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "url TEXT NOT NULL," +
                            "type INTEGER NOT NULL," +
                            "enabled INTEGER NOT NULL," +
                            "playlist_id INTEGER REFERENCES playlists(_id) ON DELETE CASCADE," +
                            "UNIQUE (url,type,playlist_id) ON CONFLICT REPLACE)");
                    db.execSQL("INSERT INTO tvg_sources(url,type,enabled) SELECT url,type,enabled FROM tvg_sources_old");
                    db.execSQL("DROP TABLE tvg_sources_old");
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            case 10:
            case 11: {
                db.execSQL("CREATE TABLE IF NOT EXISTS udp_proxies (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "name TEXT," +
                        "host TEXT NOT NULL," +
                        "port INTEGER NOT NULL," +
                        "type INTEGER NOT NULL, " +
                        "UNIQUE (host,port) ON CONFLICT REPLACE)");

                Preferences preferences = Preferences.getInstance(context);
                String host = preferences.getProxyIpAddress();
                int port = preferences.getProxyPort();
                int type = preferences.getProxyType();
                // The proxy is migrated only when a host is set and the port is not negative. The
                // rowid returned by insert is saved as "proxy_id" so preferences can point at the
                // new row.
                if (!TextUtils.isEmpty(host) && port >= 0) {
                    ContentValues values = new ContentValues();
                    values.put("host", host);
                    values.put("port", port);
                    values.put("type", type);
                    long id = db.insert("udp_proxies", null, values);
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putLong("proxy_id", id)
                            .apply();
                }
                // The column is added at the end, after catchup columns that later cases add. The
                // rebuild after the switch therefore copies channels by column name rather than
                // with SELECT *.
                db.execSQL("ALTER TABLE channels ADD COLUMN http_user_agent TEXT");
            }
            case 12: {
                ContentValues values = new ContentValues();
                values.put("playlist_id", -1);
                // Sources that case 9 left with a NULL playlist_id are marked with -1.
                db.update("tvg_sources", values, "playlist_id is NULL", null);
            }
            case 13:
                db.execSQL("ALTER TABLE channel_preferences ADD COLUMN parental_control INTEGER");
            case 14:
                db.execSQL("CREATE TABLE video_preferences (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "url TEXT NOT NULL COLLATE NOCASE," +
                        "codec INTEGER," +
                        "aspect_ratio INTEGER," +
                        "audio_track INTEGER," +
                        "subtitles_track INTEGER)");
            case 15:
                db.execSQL("ALTER TABLE playlists ADD COLUMN update_time INTEGER NOT NULL DEFAULT 0");
            case 16:
                db.execSQL("CREATE TABLE channel_preferences_by_url (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "channel_url TEXT," +
                        "favorite INTEGER," +
                        "sort_id INTEGER DEFAULT NULL," +
                        "UNIQUE (channel_url) ON CONFLICT REPLACE)");
                db.execSQL("ALTER TABLE channel_preferences ADD COLUMN sort_id INTEGER DEFAULT NULL");
            case 17:
                // Remap codec 2 to codec 3 and shift audio track indexes down by one.
                db.execSQL("UPDATE video_preferences SET codec=3 WHERE codec=2");
                // Applies to every row. NULL tracks stay NULL, and a stored track 2 becomes 1.
                db.execSQL("UPDATE video_preferences SET audio_track=audio_track-1");

            case 18:
                // Add Chromecast codec.
                db.execSQL("ALTER TABLE video_preferences ADD COLUMN chromecast_codec INTEGER");

            case 19:
                // Create columns with catchup playlist attributes.
                db.execSQL("ALTER TABLE playlists ADD COLUMN catchup_type INTEGER DEFAULT NULL");
                db.execSQL("ALTER TABLE playlists ADD COLUMN catchup_template TEXT");
                db.execSQL("ALTER TABLE playlists ADD COLUMN catchup_days INTEGER DEFAULT 0");
                // Gives every existing playlist the AUTODETECT catchup type. catchup_days starts
                // at 0 here, and the rebuild later turns 0 into NULL.
                db.execSQL("UPDATE playlists SET catchup_type = " + StreamType.AUTODETECT.getCode());
            case 20:
                // Create columns with catchup channels attributes.
                db.execSQL("ALTER TABLE channels ADD COLUMN catchup_type INTEGER DEFAULT NULL");
                db.execSQL("ALTER TABLE channels ADD COLUMN catchup_template TEXT");
                db.execSQL("ALTER TABLE channels ADD COLUMN catchup_days INTEGER DEFAULT 0");
                db.execSQL("UPDATE channels SET catchup_type = " + StreamType.AUTODETECT.getCode());
            case 21: {
                // Unassign custom sources that are linked to playlist -1.
                ContentValues values = new ContentValues();
                // The (Long) cast selects the ContentValues.put(String, Long) overload. A bare
                // null would be ambiguous among the put overloads.
                values.put("playlist_id", (Long) null);
                // Only CUSTOM-type sources are affected. Other sources marked -1 keep that value
                // until case 25 moves them to playlist 1.
                db.update("tvg_sources", values,
                        "type=? AND playlist_id=?",
                        new String[]{String.valueOf(TvgSource.SourceType.CUSTOM.getCode()),
                                String.valueOf(-1)});
            }
            case 22: {
                // Copy last_modified of the TVG provider sources into last_updated.
                db.execSQL("ALTER TABLE tvg_sources ADD COLUMN last_updated INTEGER NOT NULL DEFAULT 0");
                Cursor cursor = null;
                try {
                    // The data comes from a separate content provider, so the cursor can be null
                    // and the query can throw. Every Throwable is swallowed so the upgrade
                    // continues either way.
                    cursor = context.getContentResolver().query(
                            TvgProviderContract.SourcesContract.getSourcesUri(),
                            new String[]{"url", "last_modified"},
                            null,
                            null,
                            null);
                    if (cursor != null) {
                        int columnUrl = cursor.getColumnIndexOrThrow("url");
                        int columnLastModified = cursor.getColumnIndexOrThrow("last_modified");
                        while (cursor.moveToNext()) {
                            String url = cursor.getString(columnUrl);
                            long lastModified = cursor.getLong(columnLastModified);
                            ContentValues values = new ContentValues();
                            values.put("last_updated", lastModified);
                            // Matches on url alone, so every tvg_sources row with that url gets
                            // the same last_updated, whatever its type or playlist.
                            db.update("tvg_sources", values, "url=?", new String[]{url});
                        }
                    }
                } catch (Throwable ignore) {
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }
            case 23:
                // Update tvg_names with null values to names.
                db.execSQL("UPDATE channels SET tvg_name=name WHERE tvg_name IS NULL");
            case 24:
                // Add "scale" column to video preferences.
                db.execSQL("ALTER TABLE video_preferences ADD COLUMN scale INTEGER NOT NULL DEFAULT 100");
            case 25:
                // Link unassigned channels and sources to playlist 1 and delete the ones without a playlist.
                db.execSQL("UPDATE channels SET playlist_id=1 WHERE playlist_id IS NULL OR playlist_id=-1");
                db.execSQL("UPDATE tvg_sources SET playlist_id=1 WHERE playlist_id IS NULL OR playlist_id=-1");
                db.execSQL("DELETE FROM channels WHERE playlist_id NOT IN (SELECT _id FROM playlists)");
                // The IS NOT NULL guard keeps sources without a playlist, even though the update
                // above already moved every NULL to 1.
                db.execSQL("DELETE FROM tvg_sources WHERE playlist_id IS NOT NULL AND playlist_id NOT IN (SELECT _id FROM playlists)");
            case 26:
                // Indexes on playlist_id
                db.execSQL("CREATE INDEX tvg_sources_index ON tvg_sources(playlist_id)");
                db.execSQL("CREATE INDEX channels_index ON channels(playlist_id)");
            case 27: {
                // Move "channels.category" into tables categories and channel_categories
                db.execSQL("CREATE TABLE categories (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "title TEXT NOT NULL," +
                        "parental_control INTEGER," +
                        "UNIQUE (title) ON CONFLICT REPLACE)");
                db.execSQL("CREATE TABLE channel_categories (channel_id INTEGER REFERENCES channels(_id) ON DELETE CASCADE," +
                        "category_id INTEGER REFERENCES categories(_id)," +
                        "UNIQUE (channel_id,category_id) ON CONFLICT REPLACE)");
                db.execSQL("CREATE INDEX categories_index ON categories(title)");
                db.execSQL("CREATE INDEX channel_categories_cahnnel_index ON channel_categories(channel_id)");
                db.execSQL("CREATE INDEX channel_categories_category_index ON channel_categories(category_id)");

                // Fill database with previous categories
                db.execSQL("INSERT INTO categories(title) SELECT DISTINCT(category) FROM channels WHERE category IS NOT NULL");

                // Update parental control lock categories
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                // Titles in the locked set are handled in two ways. A title that already exists as
                // a category is updated in place. Any other title is collected for one multi-row
                // INSERT.
                Set<String> locked = preferences.getStringSet("parental_control_locked_categories", Collections.emptySet());
                ContentValues parentalControlUnlocked = new ContentValues();
                parentalControlUnlocked.put("parental_control", true);
                StringBuilder insertBuilder = new StringBuilder();
                for (String title : locked) {
                    // When the update touches at least one row, the title already exists as a
                    // category and has now been marked, so it is not added again.
                    if (db.update("categories", parentalControlUnlocked, "title=?", new String[]{title}) > 0) {
                        continue;
                    }
                    if (insertBuilder.length() > 0)
                        insertBuilder.append(",");
                    // sqlEscapeString quotes the title and doubles its inner quotes. Example:
                    // locked titles {"News", "Kid's"} with only "News" among the channel
                    // categories produce the VALUES list ('Kid''s',1).
                    insertBuilder
                            .append("(")
                            .append(DatabaseUtils.sqlEscapeString(title))
                            .append(",1)");
                }
                if (insertBuilder.length() > 0) {
                    db.execSQL("INSERT INTO categories(title, parental_control) VALUES " + insertBuilder);
                    // The preference is removed only when the INSERT ran, that is, when at least
                    // one locked title had no matching channel category. If every title was
                    // updated in place, the preference stays.
                    preferences.edit().remove("parental_control_locked_categories").apply();
                }
                // Links each channel to its category by matching the old text column against the
                // category title. Only after that can the text be cleared.
                db.execSQL("INSERT INTO channel_categories " +
                        "SELECT channels._id, categories._id " +
                        "FROM channels " +
                        "JOIN categories ON channels.category=categories.title");
                // Clearing the column leaves channel_categories as the only record of a channel's
                // category. The rebuild later leaves this column out entirely.
                db.execSQL("UPDATE channels SET category = null");
            }
            case 28:
                db.execSQL("ALTER TABLE tvg_sources ADD COLUMN source TEXT");
            case 29: {
                // Add recent column
                db.execSQL("ALTER TABLE channel_preferences ADD COLUMN recent INTEGER DEFAULT 0");
                db.execSQL("CREATE INDEX channel_preferences_recent_index ON channel_preferences(recent)");
                db.execSQL("ALTER TABLE channel_preferences_by_url ADD COLUMN recent INTEGER DEFAULT 0");
                db.execSQL("CREATE INDEX channel_preferences_by_url_recent_index ON channel_preferences_by_url(recent)");
            }
            case 30:
                // Playlist recordings table
                db.execSQL("CREATE TABLE recordings (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "channel_name TEXT NOT NULL COLLATE NOCASE," +
                        "channel_url TEXT NOT NULL COLLATE NOCASE," +
                        "name TEXT DEFAULT NULL COLLATE NOCASE," +
                        "start_time INTEGER," +
                        "end_time INTEGER," +
                        "url TEXT NOT NULL COLLATE NOCASE)");
            case 31:
                db.execSQL("CREATE TABLE favorite_references (playlist_id INTEGER NOT NULL REFERENCES playlists(_id) ON DELETE CASCADE," +
                        "channel_url TEXT NOT NULL," +
                        "favorite_id INTEGER NOT NULL REFERENCES channels(_id) ON DELETE CASCADE, " +
                        "PRIMARY KEY (playlist_id,channel_url) ON CONFLICT REPLACE)");

                db.execSQL("CREATE INDEX playlist_id_index ON favorite_references(playlist_id)");
                db.execSQL("CREATE INDEX channel_url_index ON favorite_references(channel_url)");
                db.execSQL("CREATE INDEX favorite_id_index ON favorite_references(favorite_id)");
            case 32:
                // break is reached from version 32 itself and from every earlier case through
                // fall-through. It leads on to the rebuild below, which default skips by
                // returning.
                break;
            default:
                // No migration for other versions.
                return;
        }

        // Favorites playlist.
        ContentValues values = new ContentValues();
        values.put("_id", -2);
        values.put("playlist_url", "favorites://");
        values.put("name", context.getString(R.string.favorites));
        values.put("playlist_access_time", System.currentTimeMillis());
        // This is inserted before playlists is rebuilt, so it is copied with status 1 like every
        // other existing playlist.
        db.insert("playlists", null, values);

        db.execSQL("PRAGMA foreign_keys=OFF;");
        db.beginTransaction();
        // The new table makes parental_control NOT NULL, so NULL values must become 0 first or the
        // copy would fail.
        db.execSQL("UPDATE categories SET parental_control=0 WHERE parental_control IS NULL");
        db.execSQL("CREATE TABLE categories_room (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "title TEXT NOT NULL," +
                "parental_control INTEGER NOT NULL," +
                "UNIQUE (title) ON CONFLICT REPLACE)");
        // SELECT * depends on the new table having the same column order as the old one: _id,
        // title, parental_control.
        db.execSQL("INSERT INTO categories_room SELECT * FROM categories");
        db.execSQL("DROP TABLE categories");
        db.execSQL("ALTER TABLE categories_room RENAME TO categories");
        // The old categories_index went away when its table was dropped, so this index uses a new
        // name.
        db.execSQL("CREATE INDEX categories_title_index ON categories(title)");

        // 0 meant no catchup days. After the rebuild, NULL expresses that, and NULL is also the
        // new default.
        db.execSQL("UPDATE playlists SET catchup_days=NULL WHERE catchup_days=0");
        db.execSQL("CREATE TABLE playlists_room (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "playlist_url TEXT NOT NULL DEFAULT \"\"," +
                "playlist_access_time INTEGER NOT NULL DEFAULT 0, " +
                "name TEXT, " +
                "update_time INTEGER NOT NULL DEFAULT 0, " +
                "catchup_type INTEGER DEFAULT NULL, " +
                "catchup_template TEXT, " +
                "catchup_days INTEGER DEFAULT NULL, " +
                "status INTEGER NOT NULL DEFAULT 0," +
                "UNIQUE (playlist_url) ON CONFLICT REPLACE)");
        // status is a new column. Every copied playlist gets 1, while rows inserted later default
        // to 0.
        db.execSQL("INSERT INTO playlists_room(_id,playlist_url,playlist_access_time,name,update_time,catchup_type,catchup_template,catchup_days,status) SELECT _id,playlist_url,playlist_access_time,name,update_time,catchup_type,catchup_template,catchup_days,1 FROM playlists");
        db.execSQL("DROP TABLE playlists");
        db.execSQL("ALTER TABLE playlists_room RENAME TO playlists");

        // Keeps only the newest row per channel_name. Because the column is COLLATE NOCASE, "News"
        // and "news" fall into one group and only the higher _id survives, so the copy under
        // UNIQUE(channel_name) is deterministic.
        db.execSQL("DELETE FROM channel_preferences WHERE _id NOT IN (SELECT MAX(_id) FROM channel_preferences GROUP BY channel_name)");
        db.execSQL("UPDATE channel_preferences SET parental_control=0 WHERE parental_control IS NULL");
        db.execSQL("UPDATE channel_preferences SET favorite=0 WHERE favorite IS NULL");
        db.execSQL("CREATE TABLE channel_preferences_room (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "channel_name TEXT NOT NULL COLLATE NOCASE," +
                "logo_uri TEXT," +
                "favorite INTEGER NOT NULL DEFAULT 0, " +
                "parental_control INTEGER NOT NULL DEFAULT 0, " +
                "sort_id INTEGER DEFAULT NULL, " +
                "recent INTEGER DEFAULT 0, " +
                "UNIQUE (channel_name) ON CONFLICT REPLACE)");
        // The new column order _id, channel_name, logo_uri, favorite, parental_control, sort_id,
        // recent matches the order in which the old columns were created or added across cases 8,
        // 13, 16 and 29, which SELECT * relies on.
        db.execSQL("INSERT INTO channel_preferences_room SELECT * FROM channel_preferences");
        db.execSQL("DROP TABLE channel_preferences");
        db.execSQL("ALTER TABLE channel_preferences_room RENAME TO channel_preferences");

        // Same deduplication as above, keyed on channel_url, ahead of the copy into the new table.
        db.execSQL("DELETE FROM channel_preferences_by_url WHERE _id NOT IN (SELECT MAX(_id) FROM channel_preferences_by_url GROUP BY channel_url)");
        db.execSQL("UPDATE channel_preferences_by_url SET favorite=0 WHERE favorite IS NULL");
        db.execSQL("CREATE TABLE channel_preferences_by_url_room (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "channel_url TEXT NOT NULL DEFAULT \"\" COLLATE NOCASE," +
                "favorite INTEGER NOT NULL DEFAULT 0," +
                "sort_id INTEGER DEFAULT NULL, " +
                "recent INTEGER DEFAULT 0, " +
                "UNIQUE (channel_url) ON CONFLICT REPLACE)");
        // SELECT * relies on the column order _id, channel_url, favorite, sort_id, recent,
        // matching the case 16 table plus case 29's recent column.
        db.execSQL("INSERT INTO channel_preferences_by_url_room SELECT * FROM channel_preferences_by_url");
        db.execSQL("DROP TABLE channel_preferences_by_url");
        db.execSQL("ALTER TABLE channel_preferences_by_url_room RENAME TO channel_preferences_by_url");

        db.execSQL("UPDATE channels SET catchup_days=NULL WHERE catchup_days=0");
        // normalized_name becomes NOT NULL in the new table, so NULL values are replaced with an
        // empty string before the copy.
        db.execSQL("UPDATE channels SET normalized_name=\"\" WHERE normalized_name IS NULL");
        db.execSQL("CREATE TABLE channels_room (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "playlist_id INTEGER NOT NULL REFERENCES playlists(_id) ON DELETE CASCADE, " +
                "number INTEGER NOT NULL DEFAULT 0," +
                "name TEXT NOT NULL DEFAULT \"\"," +
                "normalized_name TEXT NOT NULL DEFAULT \"\"," +
                "url TEXT NOT NULL DEFAULT \"\"," +
                "logo TEXT," +
                "tvg_id TEXT," +
                "tvg_name TEXT," +
                "tvg_shift INTEGER NOT NULL DEFAULT 0," +
                "http_user_agent TEXT, " +
                "catchup_type INTEGER DEFAULT NULL, " +
                "catchup_template TEXT, " +
                "catchup_days INTEGER DEFAULT NULL)");
        // An explicit column list is needed because the old table's order differs: playlist_id,
        // http_user_agent and the catchup columns were appended by later ALTERs. The list also
        // leaves out the category column, which case 27 emptied.
        db.execSQL("INSERT INTO channels_room(_id,playlist_id,number,name,normalized_name,url,logo,tvg_id,tvg_name,tvg_shift,http_user_agent,catchup_type,catchup_template,catchup_days) SELECT _id,playlist_id,number,name,normalized_name,url,logo,tvg_id,tvg_name,tvg_shift,http_user_agent,catchup_type,catchup_template,catchup_days FROM channels");
        db.execSQL("DROP TABLE channels");
        db.execSQL("ALTER TABLE channels_room RENAME TO channels");
        db.execSQL("CREATE INDEX channels_playlist_index ON channels(playlist_id)");

        db.execSQL("CREATE TABLE channel_categories_room (" +
                "channel_id INTEGER NOT NULL REFERENCES channels(_id) ON DELETE CASCADE," +
                "category_id INTEGER NOT NULL REFERENCES categories(_id) ON DELETE CASCADE," +
                "PRIMARY KEY (channel_id,category_id) ON CONFLICT REPLACE)");
        // SELECT * copies channel_id, category_id in the same order. The new table adds NOT NULL
        // and a cascade on category deletion.
        db.execSQL("INSERT INTO channel_categories_room SELECT * FROM channel_categories");
        db.execSQL("DROP TABLE channel_categories");
        db.execSQL("ALTER TABLE channel_categories_room RENAME TO channel_categories");

        // These index names are only free again because dropping the old channel_categories also
        // dropped the same-named index from case 27.
        db.execSQL("CREATE INDEX channel_categories_channel_index ON channel_categories(channel_id)");
        db.execSQL("CREATE INDEX channel_categories_category_index ON channel_categories(category_id)");

        db.execSQL("CREATE TABLE video_preferences_room (" +
                "url TEXT PRIMARY KEY NOT NULL," +
                "codec INTEGER," +
                "aspect_ratio INTEGER," +
                "audio_track INTEGER," +
                "subtitles_track INTEGER, " +
                "chromecast_codec INTEGER, " +
                "scale INTEGER NOT NULL DEFAULT 100)");
        // _id is left out, and url becomes the primary key of the new table.
        db.execSQL("INSERT INTO video_preferences_room SELECT url,codec,aspect_ratio,audio_track,subtitles_track, chromecast_codec, scale FROM video_preferences");
        db.execSQL("DROP TABLE video_preferences");
        db.execSQL("ALTER TABLE video_preferences_room RENAME TO video_preferences");

        db.execSQL("CREATE TABLE udp_proxies_room (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT," +
                "host TEXT NOT NULL," +
                "port INTEGER NOT NULL," +
                "type INTEGER NOT NULL)");
        // The columns _id, name, host, port and type match the case 11 table in order. The
        // UNIQUE(host,port) rule moves to the unique index created next.
        db.execSQL("INSERT INTO udp_proxies_room SELECT * FROM udp_proxies");
        db.execSQL("DROP TABLE udp_proxies");
        db.execSQL("ALTER TABLE udp_proxies_room RENAME TO udp_proxies");
        db.execSQL("CREATE UNIQUE INDEX udp_proxies_host_port ON udp_proxies (host,port)");

        db.execSQL("CREATE TABLE tvg_sources_room (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "url TEXT NOT NULL," +
                "source TEXT," +
                "type INTEGER NOT NULL," +
                "enabled INTEGER NOT NULL," +
                "playlist_id INTEGER REFERENCES playlists(_id) ON DELETE CASCADE, " +
                "last_updated INTEGER NOT NULL DEFAULT 0)");
        // Columns are listed explicitly because source was appended last by case 28 but sits
        // second in the new layout.
        db.execSQL("INSERT INTO tvg_sources_room SELECT _id,url,source,type,enabled,playlist_id,last_updated FROM tvg_sources");
        db.execSQL("DROP TABLE tvg_sources");
        db.execSQL("ALTER TABLE tvg_sources_room RENAME TO tvg_sources");
        // The UNIQUE(url,type,playlist_id) rule moves from the table definition to this unique
        // index.
        db.execSQL("CREATE UNIQUE INDEX tvg_sources_url_type_playlist_id ON tvg_sources (url,type,playlist_id)");
        db.execSQL("CREATE INDEX tvg_sources_playlist_index ON tvg_sources(playlist_id)");
        db.setTransactionSuccessful();
        db.endTransaction();
        db.execSQL("PRAGMA foreign_keys=ON;");
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        // SQLite starts every connection with foreign keys off, so they are turned on at each
        // open. Without this, the ON DELETE CASCADE references would not remove child rows.
        // Read-only connections are skipped.
        if (!db.isReadOnly())
            db.execSQL("PRAGMA foreign_keys=ON;");
    }
}
