/*
 * Columns of a key/value table: the BaseColumns _id, key and value.
 */
package app.database;

import android.provider.BaseColumns;

public interface KeyValueColumns extends BaseColumns {

    String[] COLUMNS = { "_id", "key", "value" };

}
