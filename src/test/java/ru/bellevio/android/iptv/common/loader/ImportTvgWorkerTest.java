/*
 * A playlist whose url-tvg names a guide on a Loopback server is opened through Guides.open, which
 * waits for the guide import to reach the given state. programmes then reads the stored programmes
 * back from the TV guide content provider. The first test traces how XMLTV entries become
 * programmes. The second checks that an unforced playlist load keeps a guide fetched moments ago,
 * while refreshPlaylists fetches it again.
 */
package ru.bellevio.android.iptv.common.loader;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import androidx.work.WorkInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import app.database.PlaylistManager;
import ru.bellevio.android.iptv.AppTest;
import ru.bellevio.android.iptv.Guides;
import ru.bellevio.android.iptv.Loopback;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.tvg.provider.TvgProviderContract.ProgramsContract;

/** The rules of the TV guide import: what an XMLTV guide gives, and when a guide is fetched again. */
public class ImportTvgWorkerTest extends AppTest {

    /**
     * The columns the first test checks, in the order they are joined.
     */
    private static final String[] COLUMNS = {"title", "subtitle", "description", "categories", "icon", "start_time",
            "end_time", "logo"};

    /** The stored programmes, columns joined by '|', in start order. */
    private List<String> programmes(String... columns) {
        List<String> rows = new ArrayList<>();
        // The cursor is sorted by start_time and closed by try-with-resources, and an empty table
        // gives an empty list.
        try (Cursor cursor = app.getContentResolver().query(ProgramsContract.getProgramsUri(), columns, null, null,
                "start_time")) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < columns.length; i++)
                    row.append(i > 0 ? "|" : "").append(cursor.getString(i));
                rows.add(row.toString());
            }
        }
        return rows;
    }

    @Test
    public void xmltvProgrammesKeepTheirDetailsAndRunUntilTheNextOne() throws Exception {
        // The current time rounded down to a whole minute, so that the times written into the
        // guide compare exactly with what is stored.
        long t = System.currentTimeMillis() / 60000 * 60000;
        try (Loopback server = new Loopback()) {
            String guide = server.put("/epg.xml", Guides.xmltv(
                    "<channel id=\"a\"><display-name>A</display-name><icon src=\"http://127.0.0.1:9/a.png\"/></channel>\n"
                    // no stop: it ends where the next programme of the channel starts
                    + "<programme start=\"" + Guides.time(t) + "\" channel=\"a\">"
                    + "<title lang=\"de\">Morgen</title><title lang=\"en\">Morning</title><sub-title>Part 1</sub-title>"
                    + "<desc>About the morning</desc><category>News</category><category>Talk</category>"
                    + "<icon src=\"http://127.0.0.1:9/m.png\"/></programme>\n"
                    // a programme without a title is left out
                    + "<programme start=\"" + Guides.time(t + Guides.HOUR) + "\" channel=\"a\"><desc>Untitled</desc></programme>\n"
                    // the last one without a stop runs for an hour
                    + "<programme start=\"" + Guides.time(t + 2 * Guides.HOUR) + "\" channel=\"a\"><title>Evening</title></programme>\n"
                    + "<programme start=\"" + Guides.time(t) + "\" stop=\"" + Guides.time(t + Guides.HOUR) + "\" channel=\"b\">"
                    + "<title>Elsewhere</title></programme>\n"));
            // Only channel a is in the playlist, through tvg-id, so the programme of channel b is
            // not stored.
            String url = server.put("/list.m3u", "#EXTM3U url-tvg=\"" + guide + "\"\n#EXTINF:-1 tvg-id=\"a\",First\n"
                    + "http://127.0.0.1:9/1\n");
            Guides.open(app, url, guide, WorkInfo.State.SUCCEEDED);

            // Traced: of the two titles the en one, Morning, is stored, and categories are joined
            // with "_,_". The channel's icon fills logo. Morning ends at t plus an hour, where the
            // dropped untitled one starts, and Evening runs to t plus three hours.
            assertEquals(List.of(
                    "Morning|Part 1|About the morning|News_,_Talk|http://127.0.0.1:9/m.png|" + t + "|" + (t + Guides.HOUR)
                            + "|http://127.0.0.1:9/a.png",
                    "Evening|null|null|null|null|" + (t + 2 * Guides.HOUR) + "|" + (t + 3 * Guides.HOUR) + "|http://127.0.0.1:9/a.png"),
                    programmes(COLUMNS));
        }
    }

    @Test
    public void aGuideLoadedWithinTheHourIsFetchedAgainOnlyOnRefresh() throws Exception {
        long now = System.currentTimeMillis();
        try (Loopback server = new Loopback()) {
            // The guide holds two programmes of channel a, titled "Old now" and "Old next".
            String guide = server.put("/epg.xml", Guides.xmltv(Guides.channel("a", "Old", now)));
            String url = server.put("/list.m3u", "#EXTM3U url-tvg=\"" + guide + "\"\n#EXTINF:-1 tvg-id=\"a\",First\n"
                    + "http://127.0.0.1:9/1\n");
            Playlist playlist = Guides.open(app, url, guide, WorkInfo.State.SUCCEEDED);
            assertEquals(List.of("Old now", "Old next"), programmes("title"));

            // the guide changes; loading the playlist again keeps the guide loaded ten minutes ago
            server.put("/epg.xml", Guides.xmltv(Guides.channel("a", "New", now)));
            // The ids of the guide's import work so far are passed to assertGuide, so that a newer
            // run can be told apart from them.
            Set<UUID> earlier = Guides.imports(app, guide);
            // Loading again without force runs the guide import but leaves the programmes as they
            // were.
            PlaylistManager.getInstance(app).loadAsync(playlist, null);
            Guides.assertGuide(app, guide, WorkInfo.State.SUCCEEDED, earlier);
            assertEquals(List.of("Old now", "Old next"), programmes("title"));

            // the sources screen's refresh loads it again
            earlier = Guides.imports(app, guide);
            // refreshPlaylists fetches the guide again, so the changed programmes replace the old
            // ones.
            ImportManager.getInstance(app).refreshPlaylists();
            Guides.assertGuide(app, guide, WorkInfo.State.SUCCEEDED, earlier);
            assertEquals(List.of("New now", "New next"), programmes("title"));
        }
    }
}
