package ru.bellevio.android.iptv.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.secuoia.player.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import ru.bellevio.android.iptv.AppTest;
import ru.bellevio.android.iptv.BrowseActivity;
import ru.bellevio.android.iptv.Screens;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;

/** Job 2: a playlist given to the launcher (http, file or content URI) is saved, and the browser opens it. */
public class LauncherActivityTest extends AppTest {

    /** A document provider as a file manager has one: a display name and the file's content. */
    public static class DocumentProvider extends ContentProvider {
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"Shared list.m3u"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "audio/x-mpegurl";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Starts the launcher as the system does for the intent; it finishes and hands on to the browser. */
    private Intent launch(Intent intent) throws Exception {
        // the app has added its default playlists, so the one opened here is the latest
        waitFor("default playlists", () -> AppDatabase.getInstance(app).playlistDao().getById(-1L) != null);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private Playlist saved(String url) throws Exception {
        waitFor("saved playlist " + url, () -> AppDatabase.getInstance(app).playlistDao().getByUrl(url) != null);
        return background(() -> AppDatabase.getInstance(app).playlistDao().getByUrl(url));
    }

    /** Opens the browser as the launcher asked and returns the categories it shows once the import is done. */
    private List<String> browse(Intent next, String title) throws Exception {
        BrowseActivity browse = Screens.launch(next);
        try {
        waitFor("categories", () -> Screens.texts(browse.findViewById(R.id.categories_fragment_container)).contains("Sport"));
        } catch (AssertionError e) {
            System.out.println("SCREEN " + Screens.texts(browse.getWindow().getDecorView()));
            System.out.println("NEXT " + shadowOf(browse).getNextStartedActivity());
            throw e;
        }
        assertEquals(title, browse.getSupportActionBar().getTitle());
        return Screens.texts(browse.findViewById(R.id.categories_fragment_container));
    }

    private File playlistFile() throws Exception {
        File file = File.createTempFile("list", ".m3u");
        file.deleteOnExit();
        Files.write(file.toPath(), Screens.M3U.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void aPlaylistUrlIsSavedAndOpened() throws Exception {
        AtomicInteger fetched = new AtomicInteger();
        HttpServer server = Screens.serve(Screens.M3U, fetched);
        try {
            String url = Screens.url(server);
            Intent next = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("name", "Loopback TV"));
            assertEquals("Loopback TV", saved(url).getName());
            assertEquals(url, next.getDataString());

            assertEquals(List.of("News", "2 channels", "Sport", "1 channel"), browse(next, "Loopback TV"));
            assertEquals(1, fetched.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFileUriIsSavedUnderItsPath() throws Exception {
        File file = playlistFile();
        Intent next = launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).putExtra("name", "On the card"));
        assertEquals("On the card", saved(file.getPath()).getName());
        assertEquals(List.of("News", "2 channels", "Sport", "1 channel"), browse(next, "On the card"));
    }

    @Test
    public void aContentUriWithoutANameTakesTheProvidersName() throws Exception {
        DocumentProvider.file = playlistFile();
        Robolectric.setupContentProvider(DocumentProvider.class, "documents.test");
        String url = "content://documents.test/document/7";
        Intent next = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        assertEquals("Shared list.m3u", saved(url).getName());
        assertEquals(List.of("News", "2 channels", "Sport", "1 channel"), browse(next, "Shared list.m3u"));
    }

    @Test
    public void theLauncherWithoutAPlaylistOpensTheBrowser() throws Exception {
        Intent next = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertNull(next.getData());
        idle();
        assertEquals(0L, (long) background(() -> AppDatabase.getInstance(app).playlistDao().getAllVisible().stream()
                .filter(ru.bellevio.android.iptv.PlayerApplication::isRegularPlaylist).count()));
    }
}
