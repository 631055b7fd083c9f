/*
 * Base SQLiteOpenHelper for "iptv.db" at version 33. A new database is built by replaying
 * onUpgrade from version 0, then calling subclass createSchema.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

abstract class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The database version code.
     */
    private final int version;

    DatabaseHelper(final Context context) {
        super(context, "iptv.db", null, 33);
        this.version = 33;
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // Runs every upgrade step from 0 before createSchema, so both must agree on the final
        // tables.
        onUpgrade(db, 0, this.version);
        createSchema(db);
    }

    protected abstract void createSchema(final SQLiteDatabase db);
}
