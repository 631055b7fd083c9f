/*
 * Writes and reads the guide provider only through the ContentResolver. insert turns alternating
 * key/value pairs into ContentValues and returns the new row's id. program builds one-hour
 * programme rows, and rows flattens query results into strings for comparison. The test fills a
 * source, two channels, one name and a batch of programmes, then reads them through the programmes
 * and grouped-programmes URIs. It updates the source by id, deletes it, and checks that its
 * channels, names and programmes are gone.
 */
package ru.bellevio.android.tvg.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ru.bellevio.android.iptv.AppTest;
import ru.bellevio.android.tvg.provider.TvgProviderContract.ChannelIdentifiersContract;
import ru.bellevio.android.tvg.provider.TvgProviderContract.ChannelNamesContract;
import ru.bellevio.android.tvg.provider.TvgProviderContract.ProgramsContract;
import ru.bellevio.android.tvg.provider.TvgProviderContract.SourcesContract;

/**
 * The TV guide provider, reached through the content resolver under the manifest's
 * authority, written as the guide import writes and read as the guide screens read.
 */
public class TvgProviderTest extends AppTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600000L;

    private ContentResolver resolver() {
        return app.getContentResolver();
    }

    /**
     * Even slots are keys and odd slots are values: a Long value is stored as a number, anything
     * else is cast to String. For example, ("url", u, "last_modified", 0L) gives two entries.
     * parseId reads the new id from the end of the returned URI.
     */
    private long insert(Uri uri, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Long) values.put((String) pairs[i], (Long) pairs[i + 1]);
            else values.put((String) pairs[i], (String) pairs[i + 1]);
        }
        return ContentUris.parseId(resolver().insert(uri, values));
    }

    /**
     * Every programme lasts exactly one hour from its start. categories may be null.
     */
    private static ContentValues program(long channel, long start, String title, String categories) {
        ContentValues values = new ContentValues();
        values.put("channel_id", channel);
        values.put("start_time", start);
        values.put("end_time", start + HOUR);
        values.put("title", title);
        values.put("categories", categories);
        return values;
    }

    /** Rows of a query, columns joined by '|'. */
    private List<String> rows(Uri uri, String[] columns, String selection, String[] args, String order) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = resolver().query(uri, columns, selection, args, order)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < columns.length; i++)
                    row.append(i > 0 ? "|" : "").append(cursor.getString(cursor.getColumnIndex(columns[i])));
                rows.add(row.toString());
            }
        }
        return rows;
    }

    @Test
    public void programsAreWrittenAndReadThroughTheResolverAndGoWithTheirSource() {
        // The programmes URI sits under the provider's authority from the manifest.
        assertEquals("content://com.secuoia.player.tvg/programs", ProgramsContract.getProgramsUri().toString());
        long source = insert(SourcesContract.getSourcesUri(), "url", "http://127.0.0.1:9/epg.xml", "last_modified", 0L);
        long news = insert(ChannelIdentifiersContract.getChannelIdentifiersUri(),
                "string_id", "news.tv", "source_id", source, "last_modified", 5L, "logo", "http://127.0.0.1:9/n.png");
        // The sport channel has no logo.
        long sport = insert(ChannelIdentifiersContract.getChannelIdentifiersUri(),
                "string_id", "sport.tv", "source_id", source, "last_modified", 5L);
        ContentValues name = new ContentValues();
        name.put("name", "News One");
        name.put("channel_id", news);
        assertEquals(1, resolver().bulkInsert(ChannelNamesContract.getChannelNamesUri(), new ContentValues[]{name}));

        // the writer's batch: a second programme at the same start of a channel is dropped
        assertEquals(4, resolver().bulkInsert(ProgramsContract.getProgramsUri(), new ContentValues[]{
                program(news, 0, "Morning", ProgramsContract.joinCategories(List.of("News", "Talk"))),
                program(news, HOUR, "Noon", null),
                program(news, HOUR, "Noon again", null),
                program(sport, 2 * HOUR, "Match", null)}));

        // the guide reads the channel's logo along with its programmes
        String[] columns = {"title", "start_time", "logo", "categories"};
        // The logo comes from the channel joined to each programme. joinCategories(["News",
        // "Talk"]) is stored as "News_,_Talk", and Noon's categories read back as "null".
        assertEquals(List.of("Morning|0|http://127.0.0.1:9/n.png|News_,_Talk", "Noon|3600000|http://127.0.0.1:9/n.png|null"),
                rows(ProgramsContract.getProgramsUri(), columns, "channel_id=?", new String[]{String.valueOf(news)}, "start_time"));
        // splitCategories reverses the joining.
        assertEquals(List.of("News", "Talk"), ProgramsContract.splitCategories("News_,_Talk"));
        // the next programme of each channel, as the channel lists show it
        assertEquals(List.of("Noon|" + news, "Match|" + sport), rows(ProgramsContract.getProgramsGroupUri(),
                new String[]{"title", "channel_id"}, "start_time > ?", new String[]{"0"}, "start_time"));

        // a stamp saved on the source by its id
        ContentValues stamp = new ContentValues();
        stamp.put("last_modified", 42L);
        // The source is addressed by its id appended to the URI, and exactly one row changes.
        assertEquals(1, resolver().update(ContentUris.withAppendedId(SourcesContract.getSourcesUri(), source), stamp, null, null));
        assertEquals(List.of("42"), rows(SourcesContract.getSourcesUri(), new String[]{"last_modified"}, "url=?",
                new String[]{"http://127.0.0.1:9/epg.xml"}, null));

        // deleting the source takes its channels, their names and their programmes with it
        assertEquals(1, resolver().delete(SourcesContract.getSourcesUri(), "url=?", new String[]{"http://127.0.0.1:9/epg.xml"}));
        assertEquals(List.of(), rows(ChannelIdentifiersContract.getChannelIdentifiersUri(), new String[]{"_id"}, null, null, null));
        assertEquals(List.of(), rows(ChannelNamesContract.getChannelNamesUri(), new String[]{"name"}, null, null, null));
        // The programmes disappear along with their channels.
        assertEquals(List.of(), rows(ProgramsContract.getProgramsUri(), new String[]{"title"}, null, null, null));
    }
}
