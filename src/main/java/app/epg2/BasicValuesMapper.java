/*
 * Converts a batch of programs into rows for the programs table, pairing program i with the
 * channel entry at index i. Every program must be an EpgFileEntry, since the cast throws
 * otherwise.
 */
package app.epg2;

import android.content.ContentValues;

import app.tvg.cache.CacheEntry;
import app.epg.file.EpgFileEntry;
import schedule.ProgramEntry;

final class BasicValuesMapper implements ProgramDatabaseWriter.ValuesMapper {

    @Override
    public final ContentValues[] toContentValues(CacheEntry[] cacheEntries, ProgramEntry[] programs) {
        ContentValues[] contentValues = new ContentValues[programs.length];
        for (int i = 0; i < programs.length; i++) {
            EpgFileEntry program = (EpgFileEntry) programs[i];
            ContentValues cv = new ContentValues();
            cv.put("start_time", program.getStartTime());
            cv.put("end_time", program.getEndTime());
            cv.put("title", program.getTitle());
            // cacheEntries must hold at least as many entries as programs, because each row takes
            // its channel id from the entry at the same index.
            cv.put("channel_id", cacheEntries[i].getRowId());

            contentValues[i] = cv;
        }
        return contentValues;
    }
}
