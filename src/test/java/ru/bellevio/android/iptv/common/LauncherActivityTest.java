/*
 * Drives the launcher with VIEW and MAIN intents and checks what it saves and what it opens next.
 * launcher(), browse() and confirmAgreement come from ScreenTest. A playlist from an http URL, a
 * file URI or a content URI is saved under a key that saved() polls for. The intent the launcher
 * starts is then opened as the browser, whose title and category panel are compared with the
 * expected ones. One test launches twice to show that the agreement blocks the first start only.
 */
package ru.bellevio.android.iptv.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.secuoia.player.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.BrowseActivity;
import ru.bellevio.android.iptv.PlayerApplication;
import ru.bellevio.android.iptv.ScreenTest;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;

/**
 * A playlist given to the launcher (http, file or content URI) is saved, and the browser
 * opens it, once the agreement shown at the first start is confirmed.
 */
public class LauncherActivityTest extends ScreenTest {

    /**
     * The texts the category panel shows for the M3U list: each category title followed by its
     * channel count.
     */
    private static final List<String> CATEGORIES = List.of("News", "2 channels", "Sport", "1 channel");

    /**
     * Polls until the playlist row exists, then reads it again on a background thread, since the
     * launcher saves it on its own schedule.
     */
    private Playlist saved(String url) throws Exception {
        waitFor("saved playlist " + url, () -> AppDatabase.getInstance(app).playlistDao().getByUrl(url) != null);
        return background(() -> AppDatabase.getInstance(app).playlistDao().getByUrl(url));
    }

    /** The browser opened with the launcher's intent: its title and the categories it shows. */
    private void assertOpened(Intent next, String title) throws Exception {
        BrowseActivity browse = browse(next);
        assertEquals(title, browse.getSupportActionBar().getTitle());
        assertEquals(CATEGORIES, texts(browse.findViewById(R.id.categories_fragment_container)));
    }

    @Test
    public void aPlaylistUrlIsSavedAndOpened() throws Exception {
        String url = loopback.put("/list.m3u", M3U);
        // The catchup extras are given as a type code and a day count. Both are expected back on
        // the saved playlist and on the next intent.
        Intent next = launcher(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("name", "Loopback TV")
                .putExtra("catchupSettings.type", StreamType.SHIFT.getCode()).putExtra("catchupSettings.days", 3));
        Playlist playlist = saved(url);
        assertEquals("Loopback TV", playlist.getName());
        // the archive settings given with the playlist stay with it, and go on to the browser
        assertEquals(StreamType.SHIFT, playlist.getCatchupSettings().getType());
        assertEquals(3, playlist.getCatchupSettings().getDays());
        assertEquals(url, next.getDataString());
        assertEquals(StreamType.SHIFT.getCode(), next.getIntExtra("catchupSettings.type", -1));
        assertOpened(next, "Loopback TV");
    }

    @Test
    public void aFileUriIsSavedUnderItsPath() throws Exception {
        // The file is written before launch because the launcher reads it while it saves.
        File file = File.createTempFile("list", ".m3u");
        file.deleteOnExit();
        Files.write(file.toPath(), M3U.getBytes(StandardCharsets.UTF_8));
        Intent next = launcher(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).putExtra("name", "On the card"));
        assertEquals("On the card", saved(file.getPath()).getName());
        assertOpened(next, "On the card");
    }

    @Test
    public void aContentUriWithoutANameTakesTheProvidersName() throws Exception {
        // Without a name extra, the playlist takes the display name the test's DocumentProvider
        // gives for this document.
        Robolectric.setupContentProvider(DocumentProvider.class, "documents.test");
        String url = "content://documents.test/document/7";
        // the content as the resolver hands it out (a file descriptor's stream does not close on this host's JVM)
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(Uri.parse(url),
                () -> new ByteArrayInputStream(M3U.getBytes(StandardCharsets.UTF_8)));
        Intent next = launcher(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        assertEquals("Shared list.m3u", saved(url).getName());
        assertOpened(next, "Shared list.m3u");
    }

    @Test
    public void theAgreementComesFirstAndOnlyOnce() throws Exception {
        String url = loopback.put("/list.m3u", M3U);
        Activity first = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("name", "Loopback TV")).setup().get();
        // Before Confirm the launcher stays open and has started nothing, even with a playlist in
        // its intent.
        idle();
        assertFalse(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
        // Confirm goes on with the launcher's intent
        assertTrue(confirmAgreement(first));
        assertTrue(first.isFinishing());
        waitFor("the playlist opened", () -> {
            Intent next = shadowOf(first).getNextStartedActivity();
            return next != null && url.equals(next.getDataString());
        });

        // The second launch shows no agreement, since confirmAgreement finds nothing, and finishes
        // at once.
        Activity second = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertFalse(confirmAgreement(second));
        assertTrue(second.isFinishing());
    }

    @Test
    public void theLauncherWithoutAPlaylistOpensTheBrowser() throws Exception {
        Intent next = launcher(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertNull(next.getData());
        idle();
        // Opening the browser without a playlist adds no regular playlist. Only entries the
        // application does not count as regular may exist.
        assertEquals(0L, (long) background(() -> AppDatabase.getInstance(app).playlistDao().getAllVisible().stream()
                .filter(PlayerApplication::isRegularPlaylist).count()));
    }
}
