/*
 * Checks what the configuration import screen says about a file and what it stores from it. Files
 * are written to the app's files directory. Most are handed to the screen as intent data and
 * imported at once. The last test instead picks a mode and answers the OPEN_DOCUMENT request the
 * way the system picker would. Results are read from the screen's result view and from the
 * database.
 */
package ru.bellevio.android.iptv.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.secuoia.player.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import app.database.PlaylistManager;
import ru.bellevio.android.iptv.AppTest;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;

/** What the configuration import takes, skips and tells about a file. */
public class ImportConfigurationActivityTest extends AppTest {

    /**
     * Gives "" while the result view is hidden, so waitFor polls until the import has finished.
     */
    private static String shown(Activity screen) {
        View view = screen.findViewById(R.id.import_result);
        return view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    private File file(String xml) throws Exception {
        // A new temp file for each call lets one test import several files without any of them
        // overwriting another.
        File file = File.createTempFile("config", ".xml", app.getFilesDir());
        Files.writeString(file.toPath(), xml);
        return file;
    }

    /** The file handed to the import screen, which imports it at once. */
    private String importFile(String xml) throws Exception {
        Activity screen = Robolectric.buildActivity(ImportConfigurationActivity.class,
                new Intent().setData(Uri.fromFile(file(xml)))).setup().get();
        waitFor("import", () -> !shown(screen).isEmpty());
        return shown(screen);
    }

    @Test
    public void theScreenTellsWhyAFileIsNotImported() throws Exception {
        String reexport = app.getString(R.string.import_message_failure) + "\n"
                + app.getString(R.string.import_message_reexport_configuration);
        // A wrong root element, a version that is not a number, and text that is not XML each lead
        // to the same failure and re-export message.
        assertEquals(reexport, importFile("<playlist/>"));
        assertEquals(reexport, importFile("<IptvConfig version=\"two\"/>"));
        assertEquals(reexport, importFile("#EXTM3U\n"));
        // a newer version is read as far as it goes
        assertEquals(app.getString(R.string.import_message_success) + "\n" + app.getString(R.string.import_message_update_app),
                importFile("<IptvConfig version=\"3\"><Playlists><Playlist><Url>http://127.0.0.1:9/new.m3u</Url>"
                        + "</Playlist></Playlists><UdpProxies><TorneTra><Host>router.lan</Host><Port>1</Port><Type>7</Type>"
                        + "</TorneTra></UdpProxies></IptvConfig>"));
        // The playlist from the version-3 file is stored, but its TorneTra entry is not: the proxy
        // table stays empty.
        assertEquals(0, (int) background(() -> AppDatabase.getInstance(app).torneTraDao().getAll().size()));
        // imported as the newest, the playlist is the one that opens
        assertEquals("http://127.0.0.1:9/new.m3u", PlaylistManager.getInstance(app).getActiveSource());
    }

    @Test
    public void playlistsImportedAsOldestGoAfterTheSavedOnesAndKnownOnesStay() throws Exception {
        waitFor("default playlists", () -> AppDatabase.getInstance(app).playlistDao().getById(-1L) != null);
        background(() -> {
            Playlist mine = new Playlist();
            mine.setUrl("http://127.0.0.1:9/a.m3u");
            mine.setName("Mine");
            // Five seconds ahead of now, so "Mine" is the newest playlist before the import.
            mine.setAccessTime(System.currentTimeMillis() + 5000);
            return AppDatabase.getInstance(app).playlistDao().insert(mine);
        });
        // "Theirs" has the same URL as "Mine". B and C are new, with access times 300 and 200.
        File config = file("<IptvConfig version=\"2\"><Playlists>"
                + "<Playlist><Name>Theirs</Name><Url>http://127.0.0.1:9/a.m3u</Url><AccessTime>100</AccessTime></Playlist>"
                + "<Playlist><Name>B</Name><Url>http://127.0.0.1:9/b.m3u</Url><AccessTime>300</AccessTime></Playlist>"
                + "<Playlist><Name>C</Name><Url>http://127.0.0.1:9/c.m3u</Url><AccessTime>200</AccessTime></Playlist>"
                + "</Playlists></IptvConfig>");

        // the user picks the mode, then the file
        Activity screen = Robolectric.buildActivity(ImportConfigurationActivity.class).setup().get();
        // The mode is picked before the file. Picking it afterwards would come too late for this
        // import.
        screen.findViewById(R.id.import_mode_oldest).performClick();
        screen.findViewById(R.id.import_button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(config)));
        waitFor("import", () -> !shown(screen).isEmpty());

        List<String> order = background(() -> AppDatabase.getInstance(app).playlistDao().getAllVisible()).stream()
                .map(Playlist::getName).collect(Collectors.toList());
        // "Mine" stays first under its own name, so the known URL kept the saved entry over the
        // one in the file.
        assertEquals("Mine", order.get(0));
        // The new playlists end the list, B (300) before C (200). This puts them after the saved
        // ones and orders them by their own access times.
        assertEquals(List.of("B", "C"), order.subList(order.size() - 2, order.size()));
    }
}
