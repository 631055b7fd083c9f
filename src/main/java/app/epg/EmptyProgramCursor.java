/*
 * A cursor with the program table's column names and no rows, returned when a channel has no guide
 * id so callers still get the expected columns.
 */
package app.epg;

import android.database.MatrixCursor;

public final class EmptyProgramCursor extends MatrixCursor {
    private static final String[] COLUMNS = {
            "_id",
            "channel_id",
            "start_time",
            "end_time",
            "title",
            "subtitle",
            "description",
            "categories",
            "icon"
    };

    public EmptyProgramCursor() {
        super(EmptyProgramCursor.COLUMNS);
    }
}
