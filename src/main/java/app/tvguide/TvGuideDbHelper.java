/*
 * Opens the TV guide SQLite database and creates its tables for guide sources, channel identifiers
 * and names, and programs on first use. A version change wipes every table and the download cache,
 * then rebuilds the empty schema through onCreate. Writable connections turn on SQLite foreign
 * keys, so deleting a source cascades down to its channels, names and programs.
 */
package app.tvguide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.tvg.cache.TvgFileCache;
import app.util.FileDownloader;
import tracing.Tracer;

public final class TvGuideDbHelper
extends SQLiteOpenHelper
{
	public static final int NONE = 0;

	/**
	 * Kept only so onUpgrade can locate the cache directory it clears.
	 */
	private final Context context;

	public TvGuideDbHelper(final Context context)
	{
		// Raising the version 10 passed here makes the framework call onUpgrade on existing
		// databases, which discards all stored guide data.
		super(context, "tvg.db", null, 10);
		this.context = context;
		Tracer.mark(4);
	}

	@Override
	public final void onCreate(final SQLiteDatabase db)
	{
		execAll(db,
			"CREATE TABLE sources (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"url TEXT NOT NULL," +
				"last_modified INTEGER NOT NULL," +
				"time_zone INTEGER NOT NULL DEFAULT 1," +
				"lang TEXT " +
			")",
			"CREATE TABLE actual_sources (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"source_id INTEGER NOT NULL REFERENCES sources(_id) ON DELETE CASCADE" +
			")",
			// Identifiers of channels
			"CREATE TABLE channel_identifiers (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"string_id TEXT NOT NULL," +
				"source_id INTEGER NOT NULL REFERENCES sources(_id) ON DELETE CASCADE," +
				"last_modified INTEGER NOT NULL," +
				"time_zone INTEGER NOT NULL DEFAULT 1," +
				"lang TEXT," +
				"logo TEXT " +
			")",
			"CREATE TABLE channel_names (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"channel_id INTEGER NOT NULL REFERENCES channel_identifiers(_id) ON DELETE CASCADE," +
				"name TEXT NOT NULL COLLATE NOCASE" +
			")");
		// The UNIQUE clause turns a second insert for the same channel and start time into a
		// silent no-op, so the first row stays; re-importing a channel's 20:00 slot, for example,
		// keeps the earlier title.
		execAll(db,
			"CREATE TABLE programs (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"channel_id INTEGER NOT NULL REFERENCES channel_identifiers(_id) ON DELETE CASCADE," +
				"start_time INTEGER NOT NULL," +
				"end_time INTEGER NOT NULL," +
				"title TEXT NOT NULL," +
				"subtitle TEXT," +
				"description TEXT," +
				"categories TEXT," +
				"icon TEXT," +
				"UNIQUE(channel_id,start_time) ON CONFLICT IGNORE" +
			")",
			"CREATE INDEX actual_sources_index ON actual_sources(source_id)",
			"CREATE INDEX channel_identifiers_index ON channel_identifiers(source_id)",
			"CREATE INDEX channel_names_index ON channel_names(channel_id)");
		db.execSQL("CREATE INDEX programs_index ON programs(channel_id)");
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
	{
		// Any schema change discards all data: drop every table and rebuild from scratch.
		execAll(db,
			"DROP TABLE IF EXISTS sources",
			"DROP TABLE IF EXISTS actual_sources",
			"DROP TABLE IF EXISTS channel_identifiers",
			"DROP TABLE IF EXISTS channel_names");
		db.execSQL("DROP TABLE IF EXISTS programs");

		// clear the cache directory
		FileDownloader.deleteRecursively(TvgFileCache.ensureCacheDir(context));

		// Rebuilds the schema on the same connection after the drops, leaving an empty database at
		// the new version.
		onCreate(db);
	}

	// Foreign key constraints are enabled on writable connections only.
	@Override
	public final void onOpen(final SQLiteDatabase db)
	{
		super.onOpen(db);

		// Since onOpen runs after onCreate and onUpgrade, the drops and creates above run without
		// foreign key enforcement.
		if (!db.isReadOnly())
			db.execSQL("PRAGMA foreign_keys=ON;");
	}

	// Runs the statements one after another on the same connection.
	private static void execAll(final SQLiteDatabase db, final String... statements)
	{
		for (String sql : statements)
			db.execSQL(sql);
	}
}
