/*
 * Wraps a guide Cursor ordered by start time and reads program fields with an optional time shift.
 * setCursor resolves the column indexes and the first and last broadcast days. The day helpers
 * treat a day as running from 03:00 to 03:00, and binary searches on start time find positions.
 * The field getters read whatever row the cursor is on, so moveTo or a search must come first.
 */
package app.epg2;

import android.database.Cursor;

import java.util.Calendar;

public final class ProgramCursor {
    private Cursor cursor;
    private int idColumn;
    private int startColumn;
    private int endColumn;
    private int titleColumn;
    private int subtitleColumn;
    private int descriptionColumn;
    private int iconColumn;
    private int categoriesColumn;
    /**
     * minStartTime and maxStartTime hold the day starts of the first and last rows.
     */
    private long minStartTime;
    private long maxStartTime;
    /**
     * Added to every start and end time that is read.
     */
    private long timeShift;

    public ProgramCursor() {
        maxStartTime = 0;
        cursor = null;
        idColumn = -1;
        startColumn = -1;
        endColumn = -1;
        titleColumn = -1;
        subtitleColumn = -1;
        descriptionColumn = -1;
        iconColumn = -1;
        categoriesColumn = -1;
        minStartTime = 0;
        maxStartTime = 0;
        timeShift = 0;
    }

    /**
     * Binary search over rows from..to-1, which must be sorted by shifted start. It returns the
     * matching index, or ~insertionPoint when there is no match, and it leaves the cursor moved.
     * Example: starts 10, 20, 30 with time 25 give ~2 = -3.
     */
    private int findPosition(long time, int from, int to) {
        if (cursor == null) {
            throw new IllegalStateException("Cursor is null");
        } else if (from > to) {
            throw new IllegalArgumentException();
        } else if (from < 0 || to > cursor.getCount()) {
            throw new ArrayIndexOutOfBoundsException();
        } else {
            int minIndex = from;
            int maxIndex = to - 1;
            while (minIndex <= maxIndex) {
                int mid = (minIndex + maxIndex) >>> 1;
                cursor.moveToPosition(mid);
                long midTime = getStartTime();
                if (midTime < time) {
                    minIndex = mid + 1;
                } else if (midTime <= time) {
                    // On an exact match this row is returned. With duplicate starts, any one of
                    // them may be hit.
                    return mid;
                } else {
                    maxIndex = mid - 1;
                }
            }
            return ~minIndex;
        }
    }

    public static long startOfDay(long msTime) {
        Calendar instance = Calendar.getInstance();
        // Subtracting three hours makes a day begin at 03:00, so 02:00 belongs to the previous
        // day. The method returns that day's midnight.
        instance.setTimeInMillis((msTime - ((long) 3) * 3600000));
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    public final int floorPosition(long start, int from, int count) {
        int position = findPosition(start, from, count);
        // Gives the last row starting at or before start, or from-1 if there is none. With starts
        // 10, 20, 30, start 25 gives 1.
        return position < 0 ? (~position) - 1 : position;
    }

    public final long getDayMidpoint(int day) {
        // Gives noon of the given day, counted from the first day.
        return minStartTime + ((long) day * 86400000) + 43200000;
    }

    public final int getDayIndex(long msTime) {
        long startTime = startOfDay(msTime);
        if (startTime < minStartTime || startTime > maxStartTime) {
            // Days outside the first..last range give -1.
            return -1;
        }
        // Rounding absorbs a 23- or 25-hour day caused by a clock change.
        return Math.round(((float) (startTime - minStartTime)) / 8.64E7f);
    }

    public final int getDayStartPosition(int dayIndex) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(minStartTime);
        instance.add(Calendar.DAY_OF_MONTH, dayIndex);
        instance.set(Calendar.HOUR_OF_DAY, 3);
        // Searches for 03:00 of the given day and returns the first row starting at or after it.
        int position = findPosition(instance.getTimeInMillis(), 0, cursor.getCount());
        return position < 0 ? ~position : position;
    }

    public final int getDayCount() {
        // Example: first and last days two days apart give 3.
        return Math.round(((float) (maxStartTime - minStartTime)) / 8.64E7f) + 1;
    }

    public final String getDescription() {
        return cursor.getString(descriptionColumn);
    }

    public final String getCategories() {
        return cursor.getString(categoriesColumn);
    }

    public final long getEndTime() {
        return cursor.getLong(endColumn) + timeShift;
    }

    public final String getIcon() {
        return cursor.getString(iconColumn);
    }

    public final long getId() {
        return cursor.getLong(idColumn);
    }

    /**
     * Scales elapsed time to 0..max, clamped at both ends. For example, with max=100, 15 minutes
     * into a 1-hour program gives 25.
     */
    public final int getProgress(long time, int max) {
        long startTime = getStartTime();
        if (time <= getStartTime()) {
            return 0;
        }
        long endTime = getEndTime();
        if (time >= endTime) {
            return max;
        }
        // Multiplying in long before dividing keeps a large max times a long duration from
        // overflowing.
        return (int) ((((long) max) * (time - startTime)) / (endTime - startTime));
    }

    public final long getStartTime() {
        return cursor.getLong(startColumn) + timeShift;
    }

    public final String getSubtitle() {
        return cursor.getString(subtitleColumn);
    }

    public final String getTitle() {
        return cursor.getString(titleColumn);
    }

    public final boolean moveTo(int position) {
        if (cursor == null || cursor.isClosed()) {
            // A missing or closed cursor reports false instead of throwing.
            return false;
        }
        return cursor.moveToPosition(position);
    }

    public final void setTimeOffset(long timeShift) {
        // Only later reads use the new shift. Day bounds already computed by setCursor keep the
        // old one.
        this.timeShift = timeShift;
    }

    public final void setCursor(Cursor newCursor) {
        // lastDayStart stays 0 for a null or empty cursor, so both day bounds become 0.
        long lastDayStart = 0;
        cursor = newCursor;
        if (newCursor != null) {
            // A missing column gives -1.
            idColumn = cursor.getColumnIndex("_id");
            startColumn = cursor.getColumnIndex("start_time");
            endColumn = cursor.getColumnIndex("end_time");
            titleColumn = cursor.getColumnIndex("title");
            subtitleColumn = cursor.getColumnIndex("subtitle");
            descriptionColumn = cursor.getColumnIndex("description");
            iconColumn = cursor.getColumnIndex("icon");
            categoriesColumn = cursor.getColumnIndex("categories");
            // Both moves change the current row, which ends on the last row.
            minStartTime = cursor.moveToFirst() ? startOfDay(getStartTime()) : 0;
            if (cursor.moveToLast()) {
                lastDayStart = startOfDay(getStartTime());
            }
        } else {
            idColumn = -1;
            startColumn = -1;
            endColumn = -1;
            titleColumn = -1;
            subtitleColumn = -1;
            descriptionColumn = -1;
            iconColumn = -1;
            categoriesColumn = -1;
            minStartTime = 0;
        }
        maxStartTime = lastDayStart;
    }
}
