/*
 * Implements AppDatabase for Room: it builds the SQLite open helper with a RoomOpenHelper delegate
 * at version 33 and hands out one lazily created instance of each DAO. createAllTables writes the
 * ten tables with their indices and stamps room_master_table. onValidateSchema rebuilds the
 * expected TableInfo of each table with the column, cascade, index and check helpers, and stops at
 * the first table that differs. The TABLES array is shared by dropAllTables, clearAllTables and
 * the invalidation tracker, so a new table must be added there as well as in both the create SQL
 * and the validation.
 */
package ru.bellevio.android.iptv.common.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.channel.dao.CategoryDao;
import app.channel.dao.CategoryDaoImpl;
import app.channel.dao.ChannelDao;
import app.channel.dao.ChannelDaoImpl;
import app.channel.dao.TorneTraDao;
import app.channel.dao.TorneTraDao_Impl;
import app.channel.dao.TvgSourceDao;
import app.channel.dao.TvgSourceDao_Impl;

/**
 * The database implementation that Room.databaseBuilder looks up by name, in the shape of Room's
 * generated code. The schema is the one the entities of AppDatabase declare (version 33); it is
 * also the schema that the legacy PlaylistDatabaseHelper leaves behind, which Room validates on
 * the first open.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field is read once without a lock and then rechecked inside synchronized(this), so
     * at most one instance is ever built. Because the fields are volatile, a thread that sees a
     * non-null value also sees a fully constructed DAO.
     */
    private volatile PlaylistDao _playlistDao;

    private volatile CategoryDao _categoryDao;

    private volatile ChannelDao _channelDao;

    private volatile TorneTraDao _torneTraDao;

    private volatile TvgSourceDao _tvgSourceDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // RoomOpenHelper compares the identity hash stored in room_master_table with IDENTITY_HASH
        // and LEGACY_HASH and accepts either. A database that has no master table, such as one
        // left by the legacy helper, is checked with onValidateSchema and then stamped.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(33) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // _id is a nullable INTEGER PRIMARY KEY, so SQLite assigns the row id on insert.
                // The DEFAULT values must match the default strings given in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`playlist_url` TEXT NOT NULL, `_id` INTEGER, `name` TEXT, `playlist_access_time` INTEGER NOT NULL DEFAULT 0, `status` INTEGER NOT NULL DEFAULT 0, `update_time` INTEGER NOT NULL DEFAULT 0, `catchup_type` INTEGER, `catchup_template` TEXT, `catchup_days` INTEGER, PRIMARY KEY(`_id`))");
                // categories is referenced by channel_categories, so deleting a category also
                // deletes its channel links once foreign keys are on.
                db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`_id` INTEGER, `title` TEXT NOT NULL, `parental_control` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `categories_title_index` ON `categories` (`title`)");
                // Deleting a playlist deletes its channels through ON DELETE CASCADE, and through
                // channel_categories and favorite_references the rows that point at those
                // channels.
                db.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`_id` INTEGER, `playlist_id` INTEGER NOT NULL, `number` INTEGER NOT NULL, `url` TEXT NOT NULL, `name` TEXT NOT NULL, `normalized_name` TEXT NOT NULL, `tvg_id` TEXT, `tvg_name` TEXT, `tvg_shift` INTEGER NOT NULL, `logo` TEXT, `http_user_agent` TEXT, `catchup_type` INTEGER, `catchup_template` TEXT, `catchup_days` INTEGER, PRIMARY KEY(`_id`), FOREIGN KEY(`playlist_id`) REFERENCES `playlists`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `channels_playlist_index` ON `channels` (`playlist_id`)");
                // channel_preferences has no foreign keys, so its rows outlive the channels they
                // name.
                db.execSQL("CREATE TABLE IF NOT EXISTS `channel_preferences` (`_id` INTEGER, `channel_name` TEXT NOT NULL COLLATE NOCASE, `favorite` INTEGER NOT NULL, `parental_control` INTEGER NOT NULL, `sort_id` INTEGER, `recent` INTEGER, `logo_uri` TEXT, PRIMARY KEY(`_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `channel_preferences_by_url` (`_id` INTEGER, `channel_url` TEXT NOT NULL, `favorite` INTEGER NOT NULL, `sort_id` INTEGER, `recent` INTEGER, PRIMARY KEY(`_id`))");
                // The two-column primary key lets a channel appear in a category only once, and
                // either side's deletion removes the link.
                db.execSQL("CREATE TABLE IF NOT EXISTS `channel_categories` (`channel_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, PRIMARY KEY(`channel_id`, `category_id`), FOREIGN KEY(`category_id`) REFERENCES `categories`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`channel_id`) REFERENCES `channels`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `channel_categories_channel_index` ON `channel_categories` (`channel_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `channel_categories_category_index` ON `channel_categories` (`category_id`)");
                // Keyed by the stream URL; scale defaults to 100 when an insert leaves it out.
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_preferences` (`url` TEXT NOT NULL, `codec` INTEGER, `chromecast_codec` INTEGER, `aspect_ratio` INTEGER, `scale` INTEGER NOT NULL DEFAULT 100, `audio_track` INTEGER, `subtitles_track` INTEGER, PRIMARY KEY(`url`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `udp_proxies` (`_id` INTEGER, `name` TEXT, `host` TEXT NOT NULL, `port` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // The unique index allows one proxy row per host and port pair.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `udp_proxies_host_port` ON `udp_proxies` (`host`, `port`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `tvg_sources` (`_id` INTEGER, `playlist_id` INTEGER, `url` TEXT NOT NULL, `source` TEXT, `type` INTEGER NOT NULL, `last_updated` INTEGER NOT NULL DEFAULT 0, `enabled` INTEGER NOT NULL, PRIMARY KEY(`_id`), FOREIGN KEY(`playlist_id`) REFERENCES `playlists`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `tvg_sources_playlist_index` ON `tvg_sources` (`playlist_id`)");
                // SQLite treats NULLs as distinct in a unique index, so rows whose playlist_id is
                // null do not collide with each other on this index.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `tvg_sources_url_type_playlist_id` ON `tvg_sources` (`url`, `type`, `playlist_id`)");
                // One reference per playlist and channel URL; deleting either the playlist or the
                // referenced channel deletes it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_references` (`playlist_id` INTEGER NOT NULL, `channel_url` TEXT NOT NULL, `favorite_id` INTEGER NOT NULL, PRIMARY KEY(`playlist_id`, `channel_url`), FOREIGN KEY(`playlist_id`) REFERENCES `playlists`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`favorite_id`) REFERENCES `channels`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `playlist_id_index` ON `favorite_references` (`playlist_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `channel_url_index` ON `favorite_references` (`channel_url`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `favorite_id_index` ON `favorite_references` (`favorite_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row, which
                // RoomOpenHelper reads on later opens.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Drops every entity table in TABLES; room_master_table is not in the list and is
                // left in place.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                // Registered callbacks learn of the destructive migration only after all tables
                // have been dropped.
                final List<? extends androidx.room.RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (androidx.room.RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                // These callbacks run only when a new database file was created.
                final List<? extends androidx.room.RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (androidx.room.RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // The database is recorded before any callback runs, so callbacks can already use
                // it.
                mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                // The invalidation tracker is set up on this connection before user callbacks see
                // the database.
                internalInitInvalidationTracker(db);
                final List<? extends androidx.room.RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (androidx.room.RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                // Runs before migration steps execute.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Column arguments are name, SQL type, not-null flag, position in the primary key
                // (0 when not part of it) and default text. Each table is checked in the same
                // order as it is created, and the first mismatch is returned.
                final HashMap<String, TableInfo.Column> _columnsPlaylists = new HashMap<>(9);
                _columnsPlaylists.put("playlist_url", column("playlist_url", "TEXT", true, 0, null));
                // _id is nullable with key position 1, matching the nullable INTEGER PRIMARY KEY
                // in the create SQL.
                _columnsPlaylists.put("_id", column("_id", "INTEGER", false, 1, null));
                _columnsPlaylists.put("name", column("name", "TEXT", false, 0, null));
                // The default "0" must be the same text as DEFAULT 0 in the create SQL.
                _columnsPlaylists.put("playlist_access_time", column("playlist_access_time", "INTEGER", true, 0, "0"));
                _columnsPlaylists.put("status", column("status", "INTEGER", true, 0, "0"));
                _columnsPlaylists.put("update_time", column("update_time", "INTEGER", true, 0, "0"));
                putCatchupColumns(_columnsPlaylists);
                // playlists declares neither foreign keys nor indices, so both sets are empty.
                final TableInfo _infoPlaylists = new TableInfo("playlists", _columnsPlaylists, new HashSet<>(0), new HashSet<>(0));
                RoomOpenHelper.ValidationResult _result = check(db, _infoPlaylists, Playlist.class);
                if (!_result.isValid) {
                    return _result;
                }

                final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<>(3);
                _columnsCategories.put("_id", column("_id", "INTEGER", false, 1, null));
                _columnsCategories.put("title", column("title", "TEXT", true, 0, null));
                _columnsCategories.put("parental_control", column("parental_control", "INTEGER", true, 0, null));
                final HashSet<TableInfo.Index> _indicesCategories = new HashSet<>(1);
                _indicesCategories.add(index("categories_title_index", false, "title"));
                _result = check(db, new TableInfo("categories", _columnsCategories, new HashSet<>(0), _indicesCategories), app.channel.dao.Category.class);
                if (!_result.isValid) {
                    return _result;
                }

                // 14 columns: the 11 below plus the three catchup columns.
                final HashMap<String, TableInfo.Column> _columnsChannels = new HashMap<>(14);
                _columnsChannels.put("_id", column("_id", "INTEGER", false, 1, null));
                _columnsChannels.put("playlist_id", column("playlist_id", "INTEGER", true, 0, null));
                _columnsChannels.put("number", column("number", "INTEGER", true, 0, null));
                _columnsChannels.put("url", column("url", "TEXT", true, 0, null));
                _columnsChannels.put("name", column("name", "TEXT", true, 0, null));
                _columnsChannels.put("normalized_name", column("normalized_name", "TEXT", true, 0, null));
                _columnsChannels.put("tvg_id", column("tvg_id", "TEXT", false, 0, null));
                _columnsChannels.put("tvg_name", column("tvg_name", "TEXT", false, 0, null));
                _columnsChannels.put("tvg_shift", column("tvg_shift", "INTEGER", true, 0, null));
                _columnsChannels.put("logo", column("logo", "TEXT", false, 0, null));
                _columnsChannels.put("http_user_agent", column("http_user_agent", "TEXT", false, 0, null));
                putCatchupColumns(_columnsChannels);
                final HashSet<TableInfo.ForeignKey> _foreignKeysChannels = new HashSet<>(1);
                // Matches FOREIGN KEY(playlist_id) REFERENCES playlists(_id) ON DELETE CASCADE in
                // the create SQL.
                _foreignKeysChannels.add(cascade("playlists", "playlist_id"));
                final HashSet<TableInfo.Index> _indicesChannels = new HashSet<>(1);
                _indicesChannels.add(index("channels_playlist_index", false, "playlist_id"));
                _result = check(db, new TableInfo("channels", _columnsChannels, _foreignKeysChannels, _indicesChannels), app.channel.dao.Channel.class);
                if (!_result.isValid) {
                    return _result;
                }

                final HashMap<String, TableInfo.Column> _columnsChannelPreferences = new HashMap<>(7);
                _columnsChannelPreferences.put("_id", column("_id", "INTEGER", false, 1, null));
                _columnsChannelPreferences.put("channel_name", column("channel_name", "TEXT", true, 0, null));
                _columnsChannelPreferences.put("favorite", column("favorite", "INTEGER", true, 0, null));
                _columnsChannelPreferences.put("parental_control", column("parental_control", "INTEGER", true, 0, null));
                _columnsChannelPreferences.put("sort_id", column("sort_id", "INTEGER", false, 0, null));
                _columnsChannelPreferences.put("recent", column("recent", "INTEGER", false, 0, null));
                _columnsChannelPreferences.put("logo_uri", column("logo_uri", "TEXT", false, 0, null));
                _result = check(db, new TableInfo("channel_preferences", _columnsChannelPreferences, new HashSet<>(0), new HashSet<>(0)), app.channel.dao.ChannelPreferenceEntity.class);
                if (!_result.isValid) {
                    return _result;
                }

                final HashMap<String, TableInfo.Column> _columnsChannelPreferencesByUrl = new HashMap<>(5);
                _columnsChannelPreferencesByUrl.put("_id", column("_id", "INTEGER", false, 1, null));
                _columnsChannelPreferencesByUrl.put("channel_url", column("channel_url", "TEXT", true, 0, null));
                _columnsChannelPreferencesByUrl.put("favorite", column("favorite", "INTEGER", true, 0, null));
                _columnsChannelPreferencesByUrl.put("sort_id", column("sort_id", "INTEGER", false, 0, null));
                _columnsChannelPreferencesByUrl.put("recent", column("recent", "INTEGER", false, 0, null));
                _result = check(db, new TableInfo("channel_preferences_by_url", _columnsChannelPreferencesByUrl, new HashSet<>(0), new HashSet<>(0)), app.channel.dao.ChannelPreferenceByUrlEntity.class);
                if (!_result.isValid) {
                    return _result;
                }

                final HashMap<String, TableInfo.Column> _columnsChannelCategories = new HashMap<>(2);
                // Key positions 1 and 2 follow the order in PRIMARY KEY(channel_id, category_id).
                _columnsChannelCategories.put("channel_id", column("channel_id", "INTEGER", true, 1, null));
                _columnsChannelCategories.put("category_id", column("category_id", "INTEGER", true, 2, null));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChannelCategories = new HashSet<>(2);
                _foreignKeysChannelCategories.add(cascade("categories", "category_id"));
                _foreignKeysChannelCategories.add(cascade("channels", "channel_id"));
                final HashSet<TableInfo.Index> _indicesChannelCategories = new HashSet<>(2);
                _indicesChannelCategories.add(index("channel_categories_channel_index", false, "channel_id"));
                _indicesChannelCategories.add(index("channel_categories_category_index", false, "category_id"));
                _result = check(db, new TableInfo("channel_categories", _columnsChannelCategories, _foreignKeysChannelCategories, _indicesChannelCategories), app.channel.dao.ChannelCategory.class);
                if (!_result.isValid) {
                    return _result;
                }

                final HashMap<String, TableInfo.Column> _columnsVideoPreferences = new HashMap<>(7);
                _columnsVideoPreferences.put("url", column("url", "TEXT", true, 1, null));
                _columnsVideoPreferences.put("codec", column("codec", "INTEGER", false, 0, null));
                _columnsVideoPreferences.put("chromecast_codec", column("chromecast_codec", "INTEGER", false, 0, null));
                _columnsVideoPreferences.put("aspect_ratio", column("aspect_ratio", "INTEGER", false, 0, null));
                // The only column with a non-zero default, matching DEFAULT 100.
                _columnsVideoPreferences.put("scale", column("scale", "INTEGER", true, 0, "100"));
                _columnsVideoPreferences.put("audio_track", column("audio_track", "INTEGER", false, 0, null));
                _columnsVideoPreferences.put("subtitles_track", column("subtitles_track", "INTEGER", false, 0, null));
                _result = check(db, new TableInfo("video_preferences", _columnsVideoPreferences, new HashSet<>(0), new HashSet<>(0)), app.channel.dao.VideoPreferences.class);
                if (!_result.isValid) {
                    return _result;
                }

                final HashMap<String, TableInfo.Column> _columnsUdpProxies = new HashMap<>(5);
                _columnsUdpProxies.put("_id", column("_id", "INTEGER", false, 1, null));
                _columnsUdpProxies.put("name", column("name", "TEXT", false, 0, null));
                _columnsUdpProxies.put("host", column("host", "TEXT", true, 0, null));
                _columnsUdpProxies.put("port", column("port", "INTEGER", true, 0, null));
                _columnsUdpProxies.put("type", column("type", "INTEGER", true, 0, null));
                final HashSet<TableInfo.Index> _indicesUdpProxies = new HashSet<>(1);
                _indicesUdpProxies.add(index("udp_proxies_host_port", true, "host", "port"));
                // The entity class is used only to name the table in the mismatch message.
                _result = check(db, new TableInfo("udp_proxies", _columnsUdpProxies, new HashSet<>(0), _indicesUdpProxies), app.channel.dao.TorneTra.class);
                if (!_result.isValid) {
                    return _result;
                }

                final HashMap<String, TableInfo.Column> _columnsTvgSources = new HashMap<>(7);
                _columnsTvgSources.put("_id", column("_id", "INTEGER", false, 1, null));
                // Nullable like the create SQL, even though it carries a cascading foreign key.
                _columnsTvgSources.put("playlist_id", column("playlist_id", "INTEGER", false, 0, null));
                _columnsTvgSources.put("url", column("url", "TEXT", true, 0, null));
                _columnsTvgSources.put("source", column("source", "TEXT", false, 0, null));
                _columnsTvgSources.put("type", column("type", "INTEGER", true, 0, null));
                _columnsTvgSources.put("last_updated", column("last_updated", "INTEGER", true, 0, "0"));
                _columnsTvgSources.put("enabled", column("enabled", "INTEGER", true, 0, null));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTvgSources = new HashSet<>(1);
                _foreignKeysTvgSources.add(cascade("playlists", "playlist_id"));
                final HashSet<TableInfo.Index> _indicesTvgSources = new HashSet<>(2);
                _indicesTvgSources.add(index("tvg_sources_playlist_index", false, "playlist_id"));
                _indicesTvgSources.add(index("tvg_sources_url_type_playlist_id", true, "url", "type", "playlist_id"));
                _result = check(db, new TableInfo("tvg_sources", _columnsTvgSources, _foreignKeysTvgSources, _indicesTvgSources), TvgSource.class);
                if (!_result.isValid) {
                    return _result;
                }

                final HashMap<String, TableInfo.Column> _columnsFavoriteReferences = new HashMap<>(3);
                // playlist_id and channel_url form the key in that order; favorite_id is outside
                // it.
                _columnsFavoriteReferences.put("playlist_id", column("playlist_id", "INTEGER", true, 1, null));
                _columnsFavoriteReferences.put("channel_url", column("channel_url", "TEXT", true, 2, null));
                _columnsFavoriteReferences.put("favorite_id", column("favorite_id", "INTEGER", true, 0, null));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteReferences = new HashSet<>(2);
                _foreignKeysFavoriteReferences.add(cascade("playlists", "playlist_id"));
                _foreignKeysFavoriteReferences.add(new TableInfo.ForeignKey("channels", "CASCADE", "NO ACTION", Collections.singletonList("favorite_id"), Collections.singletonList("_id")));
                final HashSet<TableInfo.Index> _indicesFavoriteReferences = new HashSet<>(3);
                _indicesFavoriteReferences.add(index("playlist_id_index", false, "playlist_id"));
                _indicesFavoriteReferences.add(index("channel_url_index", false, "channel_url"));
                _indicesFavoriteReferences.add(index("favorite_id_index", false, "favorite_id"));
                // The last result is returned as is; a valid result means all ten tables matched.
                return check(db, new TableInfo("favorite_references", _columnsFavoriteReferences, _foreignKeysFavoriteReferences, _indicesFavoriteReferences), app.channel.dao.FavoriteReference.class);
            }
        }, IDENTITY_HASH, LEGACY_HASH);
        // The Room configuration supplies the file name and the helper factory, and RoomOpenHelper
        // is the callback that runs create, migrate and validation.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    private static final String IDENTITY_HASH = "c5b1e7b0a6b24d1c9f3f1d5e8a2c7b33";

    private static final String LEGACY_HASH = "6f2a3c1d9b8e4f7a0c5d2e1b3a4f6c8d";

    /**
     * Ten table names; every loop over tables in this class goes in this order.
     */
    private static final String[] TABLES = {"playlists", "categories", "channels", "channel_preferences",
            "channel_preferences_by_url", "channel_categories", "video_preferences", "udp_proxies",
            "tvg_sources", "favorite_references"};

    /**
     * Marks every expected column as created from an entity, the origin Room uses for the columns
     * it declares.
     */
    private static TableInfo.Column column(String name, String type, boolean notNull, int primaryKeyPosition,
                                           String defaultValue) {
        return new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, TableInfo.CREATED_FROM_ENTITY);
    }

    /**
     * Used for both playlists and channels, so the three columns stay the same in each expected
     * table.
     */
    private static void putCatchupColumns(Map<String, TableInfo.Column> columns) {
        // The catchup settings are a nullable embedded object, so all three columns are nullable.
        columns.put("catchup_type", column("catchup_type", "INTEGER", false, 0, null));
        columns.put("catchup_template", column("catchup_template", "TEXT", false, 0, null));
        columns.put("catchup_days", column("catchup_days", "INTEGER", false, 0, null));
    }

    /**
     * Builds a key that references the table's _id, with ON DELETE CASCADE and ON UPDATE NO
     * ACTION. For example, cascade("playlists", "playlist_id") stands for FOREIGN KEY(playlist_id)
     * REFERENCES playlists(_id).
     */
    private static TableInfo.ForeignKey cascade(String table, String column) {
        return new TableInfo.ForeignKey(table, "CASCADE", "NO ACTION", Collections.singletonList(column),
                Collections.singletonList("_id"));
    }

    /**
     * Every column is ascending. For example, index("udp_proxies_host_port", true, "host", "port")
     * gives columns [host, port] and orders [ASC, ASC].
     */
    private static TableInfo.Index index(String name, boolean unique, String... columns) {
        final List<String> orders = new ArrayList<>(columns.length);
        for (int i = 0; i < columns.length; i++) {
            orders.add("ASC");
        }
        return new TableInfo.Index(name, unique, Arrays.asList(columns), orders);
    }

    /**
     * Reads the table's actual schema; any difference yields an invalid result whose message names
     * the table and entity class and shows the expected and found descriptions.
     */
    private static RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase db, TableInfo expected, Class<?> entity) {
        final TableInfo existing = TableInfo.read(db, expected.name);
        if (!expected.equals(existing)) {
            return new RoomOpenHelper.ValidationResult(false, expected.name + "(" + entity.getName() + ").\n Expected:\n"
                    + expected + "\n Found:\n" + existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables or views exist, so the tracker watches only the plain tables in
        // TABLES.
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
    }

    @Override
    public void clearAllTables() {
        // The clearing must run off the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deferring foreign key checks to commit lets the deletes run in TABLES order, parents
            // before children, without failing midway; all tables are empty by the time they are
            // checked.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            for (String table : TABLES) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, even after a failed delete. The checkpoint writes the WAL back into
            // the main file, and VACUUM then shrinks it only outside a transaction, because SQLite
            // refuses VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // No DAO needs a type converter, so each list is empty.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(PlaylistDao.class, Collections.emptyList());
        _typeConvertersMap.put(CategoryDao.class, Collections.emptyList());
        _typeConvertersMap.put(ChannelDao.class, Collections.emptyList());
        _typeConvertersMap.put(TorneTraDao.class, Collections.emptyList());
        _typeConvertersMap.put(TvgSourceDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations are declared.
        return new HashSet<>();
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // The schema has no auto-migrations, so the list is empty.
        return new ArrayList<>();
    }

    @Override
    public PlaylistDao playlistDao() {
        // Every DAO accessor below uses the same check, lock and recheck pattern.
        if (_playlistDao != null) {
            return _playlistDao;
        }
        synchronized (this) {
            if (_playlistDao == null) {
                _playlistDao = new PlaylistDao_Impl(this);
            }
            return _playlistDao;
        }
    }

    @Override
    public CategoryDao categoryDao() {
        if (_categoryDao != null) {
            return _categoryDao;
        }
        synchronized (this) {
            if (_categoryDao == null) {
                _categoryDao = new CategoryDaoImpl(this);
            }
            return _categoryDao;
        }
    }

    @Override
    public ChannelDao channelDao() {
        if (_channelDao != null) {
            return _channelDao;
        }
        synchronized (this) {
            if (_channelDao == null) {
                _channelDao = new ChannelDaoImpl(this);
            }
            return _channelDao;
        }
    }

    @Override
    public TorneTraDao torneTraDao() {
        if (_torneTraDao != null) {
            return _torneTraDao;
        }
        synchronized (this) {
            if (_torneTraDao == null) {
                _torneTraDao = new TorneTraDao_Impl(this);
            }
            return _torneTraDao;
        }
    }

    @Override
    public TvgSourceDao tvgSourceDao() {
        if (_tvgSourceDao != null) {
            return _tvgSourceDao;
        }
        synchronized (this) {
            if (_tvgSourceDao == null) {
                _tvgSourceDao = new TvgSourceDao_Impl(this);
            }
            return _tvgSourceDao;
        }
    }
}
