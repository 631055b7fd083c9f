/*
 * A Loopback HTTP server serves each playlist, or a file is written locally, and load imports it
 * through ImportManager the way the app does. It then waits on WorkManager until the worker tagged
 * with the playlist URL has finished. The stored result is read back with SQL: CHANNELS lists
 * channels with their joined categories, channels picks single columns, and Playlist rows come
 * from the playlist DAO. The tests cover M3U attributes, XSPF tracks, failures, forced and
 * unforced refreshes, local files and the guide source a playlist gets.
 */
package ru.bellevio.android.iptv.common.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import ru.bellevio.android.iptv.AppTest;
import ru.bellevio.android.iptv.Loopback;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;

/**
 * A playlist is imported in the background (ImportManager, ImportPlaylistWorker, FeedParser,
 * the M3U and XSPF readers, PlaylistDatabaseSaver), then its TV guide import is queued.
 */
public class ImportManagerTest extends AppTest {

    /**
     * The two left joins keep channels that have no category, whose group column is then null, and
     * group_concat joins the rest with ';'. The playlist is chosen by the URL bound to the
     * placeholder.
     */
    private static final String CHANNELS = "SELECT c.number, c.name, c.url, group_concat(g.title, ';')"
            + " FROM channels c LEFT JOIN channel_categories cc ON cc.channel_id = c._id"
            + " LEFT JOIN categories g ON g._id = cc.category_id"
            + " WHERE c.playlist_id = (SELECT _id FROM playlists WHERE playlist_url = ?)"
            + " GROUP BY c._id ORDER BY c.number";

    /** Enqueues the import as the app does and waits for the worker's end. */
    private WorkInfo load(String url, boolean force) throws Exception {
        Playlist playlist = new Playlist();
        playlist.setUrl(url);
        playlist.setName("Loopback");
        // Only the URL and name are set; force is passed through so that a recent import can be
        // skipped or repeated.
        ImportManager.getInstance(app).enqueuePlaylistImport(playlist, force);
        // Work is found by this tag, the worker name and the URL joined by '|', so each playlist's
        // jobs are seen apart from the others.
        String tag = "ImportPlaylistWorker|" + url;
        // A one-slot array lets the lambda store the result, because a captured local must be
        // effectively final.
        WorkInfo[] last = new WorkInfo[1];
        waitFor("import of " + url, () -> {
            for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag(tag).get()) {
                // Any job still running or enqueued means the import is not over; otherwise the
                // last finished job listed is kept.
                if (info.getState() == WorkInfo.State.RUNNING || info.getState() == WorkInfo.State.ENQUEUED)
                    return false;
                last[0] = info;
            }
            // While no job exists under the tag the wait goes on, rather than returning null.
            return last[0] != null;
        });
        return last[0];
    }

    /** Columns of the channels of a playlist, in number order. */
    private List<String> channels(String url, String columns) throws Exception {
        // The playlist URL is bound to the subquery's placeholder, while the columns are pasted
        // into the SQL as they are.
        return rows("SELECT " + columns + " FROM channels WHERE playlist_id ="
                + " (SELECT _id FROM playlists WHERE playlist_url = ?) ORDER BY number", url);
    }

    @Test
    public void aServedM3uIsImportedWithItsGroupsAndItsGuideIsQueued() throws Exception {
        try (Loopback server = new Loopback()) {
            String guide = server.url("/epg.xml");
            // The header's url-tvg names the guide, and a group-title with ';' gives the channel
            // two categories.
            String url = server.put("/list.m3u", "#EXTM3U url-tvg=\"" + guide + "\"\n"
                    + "#EXTINF:-1 group-title=\"News\",First News\nhttp://127.0.0.1:9/news1\n"
                    + "#EXTINF:-1 group-title=\"News;Sport\",Sport News\nhttp://127.0.0.1:9/news2\n"
                    + "#EXTINF:-1,No Group\nhttp://127.0.0.1:9/other\n");

            assertEquals(WorkInfo.State.SUCCEEDED, load(url, false).getState());

            assertEquals(List.of("1|First News|http://127.0.0.1:9/news1|News",
                    "2|Sport News|http://127.0.0.1:9/news2|News;Sport",
                    "3|No Group|http://127.0.0.1:9/other|null"), rows(CHANNELS, url));
            Playlist saved = background(() -> AppDatabase.getInstance(app).playlistDao().getByUrl(url));
            assertEquals("Loopback", saved.getName());
            assertEquals(Playlist.Status.LOADED, saved.getStatus());
            assertTrue(saved.getUpdateTime() > 0);
            // the temporary import playlist is gone; the guide is the playlist's own source
            assertEquals(List.of("0"), rows("SELECT count(*) FROM playlists WHERE playlist_url = '$import$'"));
            // The guide named by url-tvg is stored as a source of the saved playlist, with type
            // and enabled both 1.
            assertEquals(List.of(guide + "|1|1"), rows("SELECT url, type, enabled FROM tvg_sources WHERE playlist_id = ?", saved.getId()));
            // Its import is found under its own tag, 'importTvg|url:' followed by the guide URL;
            // the test only checks that it is queued and does not wait for it.
            waitFor("guide import queued", () -> !WorkManager.getInstance(app)
                    .getWorkInfosByTag("importTvg|url:" + guide).get().isEmpty());
        }
    }

    @Test
    public void m3uNamesNumbersAndGuideIds() throws Exception {
        try (Loopback server = new Loopback()) {
            // The list begins with a byte order mark and uses a lowercase #extinf, and both are
            // accepted; the header's tvg-shift of 1 applies to channels that have none of their
            // own.
            String url = server.put("/names.m3u", "\uFEFF#EXTM3U tvg-shift=\"1\"\n"
                    + "#EXTINF:-1 tvg-id=\"one.tv\" tvg-name=\"One\" tvg-chno=\"10\" tvg-shift=\"+2\",One HD\n"
                    + "http://127.0.0.1:9/1\n"
                    + "#extinf:-1 tvg-name=\"Two, the second\" tvg-shift=\"-1.5\",\nhttp://127.0.0.1:9/2\n"
                    + "#EXTINF:0,\nhttp://127.0.0.1:9/3\n"
                    + "\nhttp://127.0.0.1:9/4\n");
            load(url, false);
            // Traced: tvg-chno 10 makes One HD number 10, so it sorts last, and the other entries
            // keep their positions 2 to 4. An empty title falls back to tvg-name, and without one
            // to the URL, which also names the entry that has no #EXTINF. A shift of -1.5 is
            // stored as -1.
            assertEquals(List.of("2|Two, the second|null|Two, the second|-1",
                    "3|http://127.0.0.1:9/3|null|null|1",
                    "4|http://127.0.0.1:9/4|null|null|1",
                    "10|One HD|one.tv|One|2"), channels(url, "number, name, tvg_id, tvg_name, tvg_shift"));
        }
    }

    @Test
    public void m3uGroupsAndLogos() throws Exception {
        try (Loopback server = new Loopback()) {
            // the icon map names icons by normalized channel name
            ByteArrayOutputStream map = new ByteArrayOutputStream();
            // The icon map is a gzipped Java object stream: an entry count, then name and icon
            // pairs.
            try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(map))) {
                out.writeInt(2);
                out.writeObject("first news");
                out.writeObject("news_icon");
                out.writeObject("sport");
                out.writeObject("sport_icon");
            }
            // The import fetches the map from the URL in the icon_map_url preference.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("icon_map_url", server.put("/map.gz", map.toByteArray())).commit();
            String url = server.put("/groups.m3u", "#EXTM3U\n"
                    + "#EXTINF:-1 tvg-logo=\"http://127.0.0.1:9/a.png\" group-title=\"News;HD;News\",A\n"
                    + "http://127.0.0.1:9/a\n"
                    + "#EXTINF:-1 logo=\"http://127.0.0.1:9/b.png\",B\n#EXTGRP:Films\nhttp://127.0.0.1:9/b\n"
                    + "#EXTINF:-1 group-title=\"Kids\",First News HD\n#EXTGRP:Films\nhttp://127.0.0.1:9/c\n"
                    + "#EXTINF:-1 tvg-logo=\"sport\",D\nhttp://127.0.0.1:9/d\n"
                    + "#EXTINF:-1,Unknown\nhttp://127.0.0.1:9/e\n");
            load(url, false);
            // Traced: the group repeated in group-title is kept once (News;HD); #EXTGRP gives B
            // its group Films, but C's group-title Kids wins over its #EXTGRP.
            assertEquals(List.of("1|A|http://127.0.0.1:9/a|News;HD", "2|B|http://127.0.0.1:9/b|Films",
                    "3|First News HD|http://127.0.0.1:9/c|Kids", "4|D|http://127.0.0.1:9/d|null",
                    "5|Unknown|http://127.0.0.1:9/e|null"), rows(CHANNELS, url));
            // A and B keep their own logo URLs, whether given as tvg-logo or as logo. First News
            // HD takes news_icon under the key "first news", and D's logo "sport" is looked up as
            // a key. Unknown matches nothing and gets null.
            assertEquals(List.of("http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png", "news_icon", "sport_icon",
                    "null"), channels(url, "logo"));
        }
    }

    @Test
    public void m3uUserAgentsAndCatchup() throws Exception {
        try (Loopback server = new Loopback()) {
            // The header sets flussonic catch-up for 2 days for the channels that set neither.
            String url = server.put("/catchup.m3u", "#EXTM3U catchup=\"flussonic\" catchup-days=\"2\"\n"
                    + "#EXTINF:-1 user-agent=\"UA1\",A\nhttp://127.0.0.1:9/a\n"
                    + "#EXTINF:-1 http-user-agent=\"UA2\" catchup=\"shift\" catchup-days=\"3\",B\nhttp://127.0.0.1:9/b\n"
                    + "#EXTINF:-1 catchup=\"append\" catchup-source=\"?utc={utc}\",C\n"
                    + "#EXTVLCOPT:http-user-agent=\"UA3\"\nhttp://127.0.0.1:9/c\n"
                    + "#EXTINF:-1 catchup-type=\"other\" timeshift=\"5\",D\nhttp://127.0.0.1:9/d\n");
            load(url, false);
            // types by code: 1 append, 3 detected, 5 flussonic, 7 shift
            assertEquals(List.of("A|UA1|5|null|2", "B|UA2|7|null|3", "C|UA3|1|?utc={utc}|2", "D|null|3|null|5"),
                    channels(url, "name, http_user_agent, catchup_type, catchup_template, catchup_days"));
        }
    }
    @Test
    public void xspfTracksWithTheirNodeGroups() throws Exception {
        try (Loopback server = new Loopback()) {
            // The VLC extension element, repeated inside each track and around the node list.
            String vlc = "<extension application=\"http://www.videolan.org/vlc/playlist/0\">";
            String url = server.put("/list.xspf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<playlist xmlns=\"http://xspf.org/ns/0/\" xmlns:vlc=\"http://www.videolan.org/vlc/playlist/ns/0/\" version=\"1\">"
                    + "<trackList><track><location>http://127.0.0.1:9/x1</location><title>X One</title>"
                    + "<image>http://127.0.0.1:9/x1.png</image>" + vlc + "<vlc:id>0</vlc:id>"
                    + "<vlc:option>http-user-agent=XUA</vlc:option></extension></track>"
                    + "<track><location>http://127.0.0.1:9/x2</location>" + vlc + "<vlc:id>1</vlc:id></extension></track>"
                    + "</trackList>" + vlc + "<vlc:node title=\"Movies\"><vlc:item tid=\"0\"/><vlc:item tid=\"1\"/></vlc:node>"
                    + "<vlc:node title=\"Kids\"><vlc:item tid=\"1\"/></vlc:node></extension></playlist>");
            assertEquals(WorkInfo.State.SUCCEEDED, load(url, false).getState());
            // Groups come from the vlc:node items by track id, so track 1 is in both Movies and
            // Kids; a track without a title is named by its location.
            assertEquals(List.of("1|X One|http://127.0.0.1:9/x1|Movies",
                    "2|http://127.0.0.1:9/x2|http://127.0.0.1:9/x2|Movies;Kids"), rows(CHANNELS, url));
            // The image becomes the logo, and a vlc:option of http-user-agent becomes the user
            // agent.
            assertEquals(List.of("http://127.0.0.1:9/x1.png|XUA", "null|null"), channels(url, "logo, http_user_agent"));
        }
    }

    @Test
    public void aNewPlaylistThatFailsIsMarkedWithTheReason() throws Exception {
        try (Loopback server = new Loopback()) {
            // Nothing is put at this path, so the server has no file to serve for it.
            String missing = server.url("/missing.m3u");
            WorkInfo failed = load(missing, false);
            assertEquals(WorkInfo.State.FAILED, failed.getState());
            // The worker's output data carries the message under "error", and the new playlist is
            // marked ERROR.
            assertEquals("Failed to load channels:\nFile not found on the server: " + missing,
                    failed.getOutputData().getString("error"));
            assertEquals(Playlist.Status.ERROR, background(() -> AppDatabase.getInstance(app).playlistDao()
                    .getByUrl(missing)).getStatus());
            // One second of main-looper time lets the failure toast appear, and it shows the same
            // message.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(failed.getOutputData().getString("error"), ShadowToast.getTextOfLatestToast());

            // HTML is refused with its own message, and plain text fails as well.
            String page = server.put("/page.html", "<html><body>Not here</body></html>");
            assertEquals("Failed to load channels:\nThe file is not an M3U or XML playlist",
                    load(page, false).getOutputData().getString("error"));
            String text = server.put("/notes.txt", "just some words\n");
            assertEquals(WorkInfo.State.FAILED, load(text, false).getState());
        }
    }

    @Test
    public void aRefreshReloadsOnlyWhenForcedAndKeepsTheChannelsWhenItFails() throws Exception {
        try (Loopback server = new Loopback()) {
            String url = server.put("/list.m3u", "#EXTM3U\n#EXTINF:-1,Old\nhttp://127.0.0.1:9/old\n");
            load(url, false);
            server.put("/list.m3u", "#EXTM3U\n#EXTINF:-1,New\nhttp://127.0.0.1:9/new\n");
            // loaded a moment ago: not fetched again
            assertEquals(WorkInfo.State.SUCCEEDED, load(url, false).getState());
            assertEquals(List.of("Old"), channels(url, "name"));
            // Forced, the import fetches the list again and replaces the channels.
            load(url, true);
            assertEquals(List.of("New"), channels(url, "name"));

            server.put("/list.m3u", "<html></html>");
            // A forced import of a page that is no playlist still succeeds with "restored" set,
            // and the old channels and the LOADED status stay.
            WorkInfo kept = load(url, true);
            assertEquals(WorkInfo.State.SUCCEEDED, kept.getState());
            assertTrue(kept.getOutputData().getBoolean("restored", false));
            assertEquals(List.of("New"), channels(url, "name"));
            assertEquals(Playlist.Status.LOADED, background(() -> AppDatabase.getInstance(app).playlistDao()
                    .getByUrl(url)).getStatus());
        }
    }

    @Test
    public void aLocalFileIsReadOnce() throws Exception {
        // The playlist URL is a plain path in the app's files directory.
        File file = new File(app.getFilesDir(), "local.m3u");
        Files.writeString(file.toPath(), "#EXTM3U\n#EXTINF:-1,Local\nhttp://127.0.0.1:9/local\n");
        String path = file.getAbsolutePath();
        load(path, false);
        assertEquals(List.of("Local"), channels(path, "name"));
        Files.writeString(file.toPath(), "#EXTM3U\n#EXTINF:-1,Changed\nhttp://127.0.0.1:9/changed\n");
        // Even when forced, the changed file is not read again: the import succeeds and the first
        // channels remain.
        assertEquals(WorkInfo.State.SUCCEEDED, load(path, true).getState());
        assertEquals(List.of("Local"), channels(path, "name"));
    }

    @Test
    public void anM3uPlusPlaylistWithoutAGuideGetsItsServersGuide() throws Exception {
        try (Loopback server = new Loopback()) {
            // The list is put at the path alone and requested with a query string that carries the
            // user, password and type.
            server.put("/get.php", "#EXTM3U\n#EXTINF:-1,A\nhttp://127.0.0.1:9/a\n");
            String url = server.url("/get.php?username=u&password=p&type=m3u_plus");
            load(url, false);
            // With no url-tvg, the guide source becomes the server's xmltv.php with the same
            // query.
            assertEquals(List.of(server.url("/xmltv.php?username=u&password=p&type=m3u_plus")),
                    rows("SELECT t.url FROM tvg_sources t JOIN playlists p ON p._id = t.playlist_id"
                            + " WHERE p.playlist_url = ?", url));
        }
    }
}
