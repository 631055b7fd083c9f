/*
 * Holds a placeholder title and the time span that the catchup cursor covers. The archive start is
 * startTime minus a window of days. applyCatchupSettings sets that window from settings, while
 * setStartTime pins the start with no window and moves the end.
 */
package app.epg2;

import android.content.Context;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.data.CatchupSettings;

public final class CatchupProgram {
    private final String title;
    private long startTime;
    private long endTime;
    private long archiveWindow;

    public CatchupProgram(String title, long startTime, long endTime) {
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        // The default window is ten days, in milliseconds.
        this.archiveWindow = 864000000L;
    }

    /**
     * Starts at 03:00 of the current day as counted by ProgramCursor.startOfDay and lasts 24
     * hours.
     */
    public static CatchupProgram createPlaceholder(Context context) {
        long startOfDay = ProgramCursor.startOfDay(System.currentTimeMillis());
        long startTime = startOfDay + 10800000L;
        return new CatchupProgram(context.getString(R.string.program_no_title), startTime, startTime + 86400000L);
    }

    public final long getEndTime() {
        return endTime;
    }

    public final String getTitle() {
        return title;
    }

    public final long getArchiveStart() {
        return startTime - archiveWindow;
    }

    public final CatchupProgram setStartTime(long time) {
        this.startTime = time;
        this.archiveWindow = 0L;
        // The end becomes 03:00 after the day of time. A time of 14:00 ends at 03:00 the next
        // morning, while 01:00 counts as the previous day and ends at 03:00 the same morning.
        this.endTime = ProgramCursor.startOfDay(time) + 10800000L + 86400000L;
        return this;
    }

    final CatchupProgram applyCatchupSettings(CatchupSettings settings) {
        int catchupDays = settings != null ? settings.getDays() : 0;
        // Missing settings, or zero or negative days, fall back to ten days.
        if (catchupDays <= 0) {
            catchupDays = 10;
        }
        // Casting to long before multiplying keeps large day counts from overflowing int.
        this.archiveWindow = ((long) catchupDays) * 86400000L;
        return this;
    }
}
