/*
 * Builds program listings for channels with an archive. resolveProgram returns the guide program
 * at a given time, or a one-hour placeholder titled by CatchupProgram. wrapCursorWithPrograms
 * copies a guide cursor into a MatrixCursor and fills each gap between the archive start, the real
 * programs and the archive end with placeholder rows cut at hour boundaries. Both methods gate on
 * isCatchupEnabled, which resolves the playlist and channel settings through CatchupHelper.
 */
package app.epg2;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import androidx.annotation.NonNull;

import java.util.Calendar;

import app.catchup.CatchupHelper;
import app.catchup2.StreamType;
import app.channel.dao.Channel;
import app.epg.ChannelProgress;
import app.playback2.PlaybackRequest;
import ru.bellevio.android.iptv.common.CurrentProgramManager;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Playlist;
import schedule.Program;

public final class CatchupCursors {
    /**
     * Returns null only when there is no progress tracker and catchup is off. Otherwise it prefers
     * the program the tracker holds at program_time.
     */
    public static Program resolveProgram(ChannelProgress channelProgress, Playlist playlist, PlaybackRequest playbackRequest, long program_time, Context context) {
        if (channelProgress == null && !isCatchupEnabled(playlist, playbackRequest.getCatchupSettings())) {
            return null;
        }
        if (channelProgress != null) {
            channelProgress.updateProgress(program_time);
            Program program = channelProgress.getProgram();
            if (program != null) {
                return program;
            }
        }
        // With no tracked program, builds the placeholder for the hour containing program_time.
        // For example, 14:20 gives a program from 14:00 to 15:00 local time.
        CatchupProgram program2 = CatchupProgram.createPlaceholder(context);
        program2.applyCatchupSettings(CatchupHelper.resolveSettings(playlist, playbackRequest.getCatchupSettings()));
        long endOfHour = nextHourBoundary(program_time, program2);
        long hourStart = endOfHour - 3600000L;
        return new Program(hourStart, endOfHour, program2.getTitle(), hourStart, null);
    }

    /**
     * Returns baseCursor untouched when no playlist is current or catchup is off. Otherwise it
     * copies the rows and closes baseCursor, and it expects those rows in start order because gaps
     * are filled between consecutive rows.
     */
    public static Cursor wrapCursorWithPrograms(Cursor baseCursor, Channel channel, CatchupProgram catchupProgram) {
        if (baseCursor == null) {
            return null;
        }
        Playlist playlist = CurrentProgramManager.getInstance().getPlaylist();
        if (playlist == null || !isCatchupEnabled(playlist, channel.getCatchupSettings())) {
            return baseCursor;
        }
        catchupProgram.applyCatchupSettings(CatchupHelper.resolveSettings(playlist, channel.getCatchupSettings()));
        // The timeline runs from the archive start (start time minus the archive window) to the
        // placeholder's end time.
        long archiveStart = catchupProgram.getArchiveStart();
        long archiveEnd = catchupProgram.getEndTime();
        try {
            String[] columnNames = baseCursor.getColumnNames();
            MatrixCursor matrixCursor = new MatrixCursor(columnNames);
            int columnCount = columnNames.length;
            // catchupStart marks the end of what has been written so far, and i is the next base
            // row to read.
            long catchupStart = archiveStart;
            int i = 0;
            while (true) {
                // Stops only when the timeline has reached archiveEnd and every base row has been
                // copied.
                if (catchupStart >= archiveEnd && i >= baseCursor.getCount()) {
                    return matrixCursor;
                }
                boolean moved = baseCursor.moveToPosition(i);
                long currentStart;
                if (moved) {
                    i++;
                    currentStart = baseCursor.getLong(baseCursor.getColumnIndex("start_time"));
                } else {
                    // Past the last row, the remaining gap is filled up to archiveEnd.
                    currentStart = archiveEnd;
                }
                // fill the gap before the next real program with hourly placeholder rows
                while (catchupStart < currentStart) {
                    // The first placeholder is pulled back to the start of its hour so that later
                    // rows align to hours. For example, an archive start of 09:37 begins the first
                    // row at 09:00.
                    if (catchupStart == archiveStart) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(catchupStart);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        catchupStart = calendar.getTimeInMillis();
                    }
                    // Each placeholder ends at the next full hour or at the next real program,
                    // whichever comes first. From 09:00 with a program at 09:30, the row runs from
                    // 09:00 to 09:30.
                    long hourEnd = Math.min(nextHourBoundary(catchupStart, catchupProgram), currentStart);
                    Object[] row = new Object[columnCount];
                    for (int j = 0; j < columnCount; j++) {
                        String columnName = baseCursor.getColumnName(j);
                        switch (columnName) {
                            case "_id":
                            case "start_time":
                                // Placeholder rows use their start time as _id.
                                row[j] = catchupStart;
                                break;

                            case "title":
                                row[j] = catchupProgram.getTitle();
                                break;

                            case "end_time":
                                row[j] = hourEnd;
                                break;

                            default:
                                // Every other column is null in placeholder rows.
                                row[j] = null;
                                break;
                        }
                    }
                    matrixCursor.addRow(row);
                    catchupStart = hourEnd;
                }
                if (moved) {
                    Object[] row = new Object[columnCount];
                    for (int j = 0; j < columnCount; j++) {
                        String columnName = baseCursor.getColumnName(j);
                        switch (columnName) {
                            case "_id":
                            case "start_time":
                            case "end_time":
                                // Time columns are copied as longs and all other columns as
                                // strings.
                                row[j] = baseCursor.getLong(j);
                                break;

                            default:
                                row[j] = baseCursor.getString(j);
                                break;
                        }
                    }
                    matrixCursor.addRow(row);
                    // The next gap starts at this program's end. If the next program overlaps, no
                    // placeholder is added, because the inner loop needs catchupStart below that
                    // program's start.
                    catchupStart = baseCursor.getLong(baseCursor.getColumnIndex("end_time"));
                }
            }
        } finally {
            // Runs even if copying throws, so the caller keeps only the matrix copy.
            baseCursor.close();
        }
    }

    /**
     * Adds one hour and truncates to the hour in the default time zone: 14:20 gives 15:00, and
     * 15:00 gives 16:00.
     */
    private static long nextHourBoundary(long timeUtc, CatchupProgram program) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeUtc + 3600000L);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isCatchupEnabled(@NonNull Playlist playlist, @NonNull CatchupSettings catchupSettings) {
        CatchupSettings resolved = CatchupHelper.resolveSettings(playlist, catchupSettings);
        // Catchup counts as on only when resolved settings exist, their type is not XTREAM_CODES,
        // and they allow at least one day.
        return resolved != null && resolved.getType() != StreamType.XTREAM_CODES && resolved.getDays() > 0;
    }
}
