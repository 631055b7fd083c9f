/*
 * Drives the guide sources screen against a loopback server: playlists and guides are put there
 * and their URLs are used in url-tvg lines or typed into dialogs. Guides.open loads a playlist and
 * is told the work state the guide import must end in. Its id is then used to read each channel's
 * schedule through EpgDataManager. The zip and jtv helpers build guide archives in memory, while
 * menu and rowMenu click through the screen. The second test depends on the order of its steps,
 * because sources added earlier are counted, listed by position and deleted later.
 */
package app.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkInfo;

import com.secuoia.player.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.epg2.EpgDataManager;
import ru.bellevio.android.iptv.EpgSourcesActivity;
import ru.bellevio.android.iptv.Guides;
import ru.bellevio.android.iptv.ScreenTest;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.tvg.provider.TvgProviderContract.ProgramsContract;
import schedule.Program;

/**
 * A playlist names its XMLTV guide; loading the playlist imports the guide in the
 * background, its channels are matched to the playlist's, and the sources screen shows it loaded.
 */
public class EpgSourcesFragmentTest extends ScreenTest {

    /** The programmes the guide has for a channel of the playlist from the time on, as "title@start". */
    private List<String> guide(long playlistId, String channelUrl, long time, boolean starts) throws Exception {
        // The lookup runs inside background(...) and its list is handed back to the test.
        return background(() -> {
            List<String> titles = new ArrayList<>();
            // The playlist's channel is found by its stream URL and asked for its programmes from
            // time on; untitled programmes are skipped, and with starts set each title gets "@"
            // and its start in milliseconds, as compared at the JTV check.
            for (Program program : EpgDataManager.getInstance(app).getProgramsForChannel(
                    AppDatabase.getInstance(app).channelDao().getChannelDetailsByUrl(playlistId, channelUrl).getChannel(), time))
                if (program.getTitle() != null)
                    titles.add(program.getTitle() + (starts ? "@" + program.getStartTime() : ""));
            return titles;
        });
    }

    private List<String> guide(long playlistId, String channelUrl, long time) throws Exception {
        return guide(playlistId, channelUrl, time, false);
    }

    /** A zip archive of the named entries. */
    private static byte[] zip(Object... entries) throws Exception {
        // Entries alternate name and bytes, so zip("guide.xml", data) makes one entry; an odd
        // count or other types fail with an exception.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write((byte[]) entries[i + 1]);
            }
        }
        // The bytes are taken only after the try block closes the stream, which finishes the
        // archive; read earlier they would be incomplete.
        return bytes.toByteArray();
    }

    /**
     * The .ndx index of a JTV guide of hour-long programmes from start (local time as a FILETIME)
     * into its .pdt, which holds the titles in code page 1251; returns {ndx, pdt}.
     */
    private static byte[][] jtv(long start, String... titles) throws Exception {
        ByteArrayOutputStream pdt = new ByteArrayOutputStream();
        // Title offsets written into the index count from the start of the .pdt, so they include
        // this header line.
        pdt.write("JTV 3.x TV Program Data\n\n\n".getBytes(StandardCharsets.US_ASCII));
        // The index is a 2-byte count plus 12 bytes per programme (a zero short, an 8-byte time, a
        // 2-byte offset); two titles give 26 bytes.
        ByteBuffer ndx = ByteBuffer.allocate(2 + 12 * titles.length).order(ByteOrder.LITTLE_ENDIAN);
        ndx.putShort((short) titles.length);
        for (int i = 0; i < titles.length; i++) {
            // Programme i starts i hours after start, so each runs an hour until the next.
            long time = start + i * Guides.HOUR;
            ndx.putShort((short) 0);
            // Adding the zone offset stores local time; milliseconds times 10000 give
            // 100-nanosecond ticks, and the added constant moves them to the FILETIME epoch.
            ndx.putLong((time + TimeZone.getDefault().getOffset(time)) * 10000L + 116444736000000000L);
            // The offset of this title's length prefix, taken before the title is written.
            ndx.putShort((short) pdt.size());
            byte[] title = titles[i].getBytes("windows-1251");
            // The length goes in as two little-endian bytes; "Новости" is 7 bytes in code page
            // 1251, so 07 00 and then the title.
            pdt.write(title.length & 0xFF);
            pdt.write(title.length >> 8);
            pdt.write(title);
        }
        return new byte[][]{ndx.array(), pdt.toByteArray()};
    }

    private static void menu(EpgSourcesActivity activity, int item) {
        // idle() lets the work the menu handler posts run before the test goes on.
        shadowOf(activity).clickMenuItem(item);
        idle();
    }

    /** Chooses an item of the row menu of the source shown with the title. */
    private void rowMenu(ListView list, String title, int item) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.title);
            // contentEquals is used because getText returns a CharSequence, not a String.
            if (text != null && title.contentEquals(text.getText())) {
                row.findViewById(R.id.context_bar_image).performClick();
                idle();
                // The row's menu opens as a popup whose content is a list of MenuItems, searched
                // by id below.
                ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
                for (int j = 0; j < menu.getAdapter().getCount(); j++) {
                    if (((MenuItem) menu.getAdapter().getItem(j)).getItemId() == item) {
                        menu.performItemClick(null, j, j);
                        idle();
                        return;
                    }
                }
                // The source was found but its menu has no item with this id.
                throw new AssertionError("no menu item " + item);
            }
        }
        // No row shows the title; the list's texts go into the message to show what was there.
        throw new AssertionError("no source " + title + ": " + texts(list));
    }

    @Test
    public void thePlaylistsGuideIsImportedMatchedAndShownLoaded() throws Exception {
        long now = System.currentTimeMillis();
        // The guide has four channels; "9" has no channel in the playlist.
        String guide = loopback.put("/epg.xml", Guides.xmltv(Guides.channel("one.tv", "Channel One", now),
                Guides.channel("2", "Second Channel", now), Guides.channel("3", "Third", now),
                Guides.channel("9", "Elsewhere", now)));
        // The four channels test the ways of matching: by tvg-id, by tvg-name, by name without
        // "HD", and "Fourth", which the guide lacks.
        String url = loopback.put("/list.m3u", "#EXTM3U url-tvg=\"" + guide + "\"\n"
                + "#EXTINF:-1 tvg-id=\"one.tv\",First\nhttp://127.0.0.1:9/1\n"
                + "#EXTINF:-1 tvg-name=\"Second Channel\",Second\nhttp://127.0.0.1:9/2\n"
                + "#EXTINF:-1,Third HD\nhttp://127.0.0.1:9/3\n"
                + "#EXTINF:-1,Fourth\nhttp://127.0.0.1:9/4\n");
        long id = Guides.open(app, url, guide, WorkInfo.State.SUCCEEDED).getId();

        // matched by guide id, by guide name, and by name without its "HD"; the guide's
        // channel missing from the playlist is not imported, and the playlist's channel missing
        // from the guide has no programmes
        try (Cursor imported = app.getContentResolver().query(ProgramsContract.getProgramsUri(),
                new String[]{"title"}, null, null, null)) {
            // Three matched channels with two programmes each give 6 rows; the unmatched guide
            // channel adds none.
            assertEquals(6, imported.getCount());
        }
        assertEquals(List.of("Channel One now", "Channel One next"), guide(id, "http://127.0.0.1:9/1", now));
        assertEquals(List.of("Second Channel now", "Second Channel next"), guide(id, "http://127.0.0.1:9/2", now));
        assertEquals(List.of("Third now", "Third next"), guide(id, "http://127.0.0.1:9/3", now));
        assertEquals(List.of(), guide(id, "http://127.0.0.1:9/4", now));

        EpgSourcesActivity activity = Robolectric.buildActivity(EpgSourcesActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // Two rows: the "From playlist" header and the playlist's one source.
        waitFor("sources shown", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The source's file name, its URL, and an age of 0 minutes, since the import has just
        // finished.
        assertEquals(List.of("From playlist", "epg.xml", guide, "Updated 0 minutes ago"),
                texts(list));
    }

    @Test
    public void customSourcesAddedByUrlOrFromAFileAreImportedAndGoWhenDeleted() throws Exception {
        long now = System.currentTimeMillis();
        // Nothing is put at this path, so the playlist's guide import fails and its row shows
        // "Loading error".
        String missing = loopback.url("/missing.xml");
        String url = loopback.put("/list.m3u", "#EXTM3U url-tvg=\"" + missing + "\"\n"
                + "#EXTINF:-1 tvg-id=\"one.tv\",First\nhttp://127.0.0.1:9/1\n"
                + "#EXTINF:-1,Second\nhttp://127.0.0.1:9/2\n");
        long id = Guides.open(app, url, missing, WorkInfo.State.FAILED).getId();
        EpgSourcesActivity activity = Robolectric.buildActivity(EpgSourcesActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        waitFor("sources shown", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(List.of("From playlist", "missing.xml", missing, "Loading error"), texts(list));

        // a zipped XMLTV guide added by its URL
        String zipped = loopback.put("/guide.zip", zip("guide.xml",
                Guides.xmltv(Guides.channel("one.tv", "Zipped One", now)).getBytes(StandardCharsets.UTF_8)));
        menu(activity, R.id.menu_add_url);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.url)).setText(zipped);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's OK starts the import; the check waits for it to succeed before the schedule
        // is read.
        Guides.assertGuide(app, zipped, WorkInfo.State.SUCCEEDED);
        assertEquals(List.of("Zipped One now", "Zipped One next"), guide(id, "http://127.0.0.1:9/1", now));

        // a JTV archive picked from a document provider: the app keeps a copy of the file
        long start = now / 60000 * 60000 - Guides.HOUR / 2;
        byte[][] second = jtv(start, "Новости", "Погода");
        Uri document = Uri.parse("content://documents.test/document/week.zip");
        shadowOf(app.getContentResolver()).registerInputStream(document,
                new ByteArrayInputStream(zip("Second.ndx", second[0], "Second.pdt", second[1])));
        menu(activity, R.id.menu_select_file);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // The picker's result is handed back to the screen as if the user chose the document.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        // Three sources: the playlist's, the zipped URL and the copied file.
        waitFor("copied source", () -> AppDatabase.getInstance(app).tvgSourceDao().getAllSources().size() == 3);
        // The copy is taken as the third source, so this relies on getAllSources keeping the order
        // they were added in.
        String copy = background(() -> AppDatabase.getInstance(app).tvgSourceDao().getAllSources().get(2).getUrl());
        assertTrue(copy, copy.startsWith("file:") && copy.endsWith("/week.zip"));
        Guides.assertGuide(app, copy, WorkInfo.State.SUCCEEDED);
        // The starts equal the times put into the index, so the local offset added there is undone
        // on import.
        assertEquals(List.of("Новости@" + start, "Погода@" + (start + Guides.HOUR)), guide(id, "http://127.0.0.1:9/2", now, true));

        // the list redraws the import states at most twice a second
        waitFor("custom sources shown", () -> list.getAdapter().getCount() == 5);
        // One second of main looper time lets the throttled redraw show the final import states.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> shown = texts(list);
        // Only the part from the "Custom" header on is compared; the playlist's rows come before
        // it.
        assertEquals(List.of("Custom", "guide.zip", zipped, "Updated 0 minutes ago", "week.zip", "Updated 0 minutes ago"),
                shown.subList(shown.indexOf("Custom"), shown.size()));

        // deleting a source drops its programmes
        rowMenu(list, "guide.zip", R.id.menu_option_delete);
        waitFor("source deleted", () -> list.getAdapter().getCount() == 4);
        // The programmes go in the background, so this waits until the channel's schedule is
        // empty.
        waitFor("programmes dropped", () -> guide(id, "http://127.0.0.1:9/1", now).isEmpty());
        // The JTV source's programmes stay, so only the deleted source's are dropped.
        assertEquals(List.of("Новости", "Погода"), guide(id, "http://127.0.0.1:9/2", now));
    }
}
