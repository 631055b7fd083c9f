/*
 * Turns XMLTV programs into rows for the programs table, pairing program i with the channel entry
 * at index i. Start time, end time, title and channel id are always put. Subtitle, description and
 * icon are put only when StringUtils reports them non-empty, and categories only when the list is
 * non-null and non-empty. An absent value therefore leaves its column out of the row entirely.
 */
package app.epg2;

import android.content.ContentValues;

import app.tvg.cache.CacheEntry;
import app.util.StringUtils;
import ru.bellevio.android.tvg.provider.TvgProviderContract.ProgramsContract;
import schedule.ProgramEntry;
import xmltv.TvProgram;

import java.util.List;

/**
 * Maps XMLTV programs. Every entry is cast to TvProgram, so another type throws, and
 * writeEntries then logs the error and drops the whole batch.
 */
final class ProgramValuesMapper implements ProgramDatabaseWriter.ValuesMapper {

    @Override
    public final ContentValues[] toContentValues(CacheEntry[] cacheEntries, ProgramEntry[] programs) {
        ContentValues[] contentValues = new ContentValues[programs.length];
        for (int i = 0; i < programs.length; i++) {
            TvProgram program = (TvProgram) programs[i];
            ContentValues cv = new ContentValues();
            cv.put("start_time", program.getStartTime());
            cv.put("end_time", program.getEndTime());
            cv.put("title", program.getTitle());

            String subtitle = program.getSubtitle();
            if (!StringUtils.isEmpty(subtitle)) {
                cv.put("subtitle", subtitle);
            }

            String description = program.getDescription();
            if (!StringUtils.isEmpty(description)) {
                cv.put("description", description);
            }

            String icon = program.getIcon();
            if (!StringUtils.isEmpty(icon)) {
                cv.put("icon", icon);
            }

            List<String> categories = program.getCategories();
            if (categories != null && !categories.isEmpty()) {
                // The category list is stored as a single column value, built by
                // ProgramsContract.joinCategories.
                cv.put("categories",
                        ProgramsContract.joinCategories(categories));
            }

            cv.put("channel_id", cacheEntries[i].getRowId());

            contentValues[i] = cv;
        }
        return contentValues;
    }
}
