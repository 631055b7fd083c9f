/*
 * Tests of the playlists screen: adding a playlist by URL or picked file, editing, deleting and
 * opening from the list, and adding a media URL. The database and PlaylistManager's active source
 * carry state between steps. So the checks read stored rows through background() and poll with
 * waitFor until the screen's background work lands. Dialogs are found as the latest one shown and
 * confirmed with ok. Looper time is moved on explicitly: idle runs what is queued, and pause moves
 * the clock a second so delayed tasks also run. Intents the screen starts are read back, not run.
 */
package ru.bellevio.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.secuoia.player.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.database.PlaylistManager;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;

/** The playlists screen adds a playlist by URL or file, edits, deletes and opens one. */
public class PlaylistsActivityTest extends AppTest {

    /**
     * One channel at port 9 of this machine; no test here fetches it.
     */
    private static final String M3U = "#EXTM3U\n#EXTINF:-1,One\nhttp://127.0.0.1:9/one\n";

    private PlaylistsActivity start() {
        // setup takes the activity to resumed; idle then runs what its start queued on the main
        // looper.
        PlaylistsActivity activity = Robolectric.buildActivity(PlaylistsActivity.class).setup().get();
        idle();
        return activity;
    }

    private Playlist stored(String url) throws Exception {
        // Null while no playlist has the URL; the edit and delete waits rely on that.
        return background(() -> AppDatabase.getInstance(app).playlistDao().getByUrl(url));
    }

    /** The playlist the screen opens: the launcher's browser, with the playlist to view. */
    private Intent opened(Activity activity) throws Exception {
        // Takes the next intent the activity started and checks it views a playlist in
        // BrowseActivity.
        Intent intent = nextStarted(activity);
        assertEquals(BrowseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    /** A second of the user's time passes: what is due in it runs (the typing pause, a layout). */
    private static void pause() {
        // Moves the main looper's clock one second, so tasks posted with a delay run, such as the
        // address check after typing stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Clicks the positive button, then runs what the click queued on the main looper.
     */
    private static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aPlaylistAddedByUrlIsSavedAndOpened() throws Exception {
        // Closing the server ends it when the test ends, whether it passes or fails.
        try (Loopback server = new Loopback()) {
            String url = server.put("/list.m3u", M3U);
            PlaylistsActivity activity = start();
            assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_add_url));
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.menu_add_url),
                    ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            ((TextView) dialog.findViewById(R.id.url)).setText(url);
            ((TextView) dialog.findViewById(R.id.name)).setText("Loopback TV");
            // the address is checked in the background once typing pauses for a second: a playlist,
            // so no target playlist is asked for
            pause();
            TextView type = dialog.findViewById(R.id.urlType);
            // The type label includes the lowercased playlist word once the check has judged the
            // address.
            waitFor("url type", () -> type.getText().toString().contains(activity.getString(R.string.playlist).toLowerCase()));
            // A playlist needs no target, so the chooser of a target playlist stays hidden.
            assertFalse(dialog.findViewById(R.id.spinner_layout).isShown());
            ok(dialog);

            // the browser opens the saved playlist, which is now the active one
            assertEquals("Loopback TV", opened(activity).getStringExtra("name"));
            Playlist saved = stored(url);
            assertEquals("Loopback TV", saved.getName());
            // Saving makes the new URL the active source.
            assertEquals(url, PlaylistManager.getInstance(app).getActiveSource());
        }
    }

    @Test
    public void aPlaylistFileChosenInThePickerIsSavedOpenedAndRead() throws Exception {
        // The test document provider is installed under the docs.test authority, so the content
        // URI below resolves; the stream supplier gives its bytes.
        Robolectric.setupContentProvider(ScreenTest.DocumentProvider.class, "docs.test");
        String uri = "content://docs.test/document/1";
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(Uri.parse(uri),
                () -> new ByteArrayInputStream(M3U.getBytes(StandardCharsets.UTF_8)));

        PlaylistsActivity activity = start();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_select_file));
        idle();
        // The picker was started for a result, with the open-document action.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // The picker's intent is also among the plain started intents; taking it here leaves the
        // browser's intent next for opened().
        shadowOf(activity).getNextStartedActivity();
        // Delivers the picked document as the picker's OK result.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        idle();

        Intent browse = opened(activity);
        // The content URI itself is the stored playlist's URL.
        assertEquals("Shared list.m3u", stored(uri).getName());
        // the browser imports it through the content resolver
        Robolectric.buildActivity(BrowseActivity.class, browse).setup();
        // Channels appear for the stored playlist's id once the browser has read the file through
        // the content resolver.
        waitFor("channels of the file", () -> AppDatabase.getInstance(app).channelDao().hasChannels(stored(uri).getId()));
    }

    private ListView list(PlaylistsActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.root_container);
        // The list sits in the fragment of root_container, not in the activity's own layout.
        return fragment.requireView().findViewById(android.R.id.list);
    }

    /** Long-presses the row of the list and picks the item of its context menu. */
    private void contextMenu(PlaylistsActivity activity, int row, int item) {
        ListView list = list(activity);
        // Child views count from the first visible row, so the adapter row is shifted by the first
        // visible position.
        assertTrue(list.getChildAt(row - list.getFirstVisiblePosition()).performLongClick());
        idle();
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        // The item is found by id, not position, since the menu's items can differ by row; a
        // missing id fails the test.
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == item) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /** The names of the list's playlist rows, as its adapter gives them to the rows. */
    private List<String> names(PlaylistsActivity activity) {
        ListView list = list(activity);
        List<String> names = new ArrayList<>();
        // getCount covers every adapter item, laid out or not; label rows are not Playlist and are
        // skipped.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Playlist)
                names.add(((Playlist) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    @Test
    public void playlistsAreEditedDeletedAndOpenedFromTheList() throws Exception {
        long now = System.currentTimeMillis();
        background(() -> {
            for (String name : new String[]{"First", "Second"}) {
                Playlist playlist = new Playlist();
                playlist.setUrl("http://127.0.0.1:9/" + name);
                playlist.setName(name);
                // First gets the later access time, so it is the current playlist and Second the
                // first recent one.
                playlist.setAccessTime(now + ("First".equals(name) ? 2000 : 1000));
                AppDatabase.getInstance(app).playlistDao().insert(playlist);
            }
            return null;
        });
        String first = "http://127.0.0.1:9/First";
        String second = "http://127.0.0.1:9/Second";
        PlaylistsActivity activity = start();
        // row 0: the current playlist's label, 1: First, 2: the recent playlists' label, 3: Second
        waitFor("rows", () -> names(activity).size() > 2);
        assertEquals(List.of("First", "Second"), names(activity).subList(0, 2));

        // the current playlist gets a new name and address, and stays the active one
        contextMenu(activity, 1, R.id.menu_option_edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        TextView url = edit.findViewById(R.id.url);
        assertEquals(first, url.getText().toString());
        // The address of an ordinary URL playlist can be edited.
        assertTrue(url.isEnabled());
        TextView name = edit.findViewById(R.id.name);
        assertEquals("First", name.getText().toString());
        String moved = "http://127.0.0.1:9/Moved";
        url.setText(moved);
        name.setText("Renamed");
        ok(edit);
        // A new URL leaves no row under the old one, so both conditions are awaited.
        waitFor("edited", () -> stored(moved) != null && stored(first) == null);
        assertEquals("Renamed", stored(moved).getName());
        // The active source follows the playlist to its new URL.
        assertEquals(moved, PlaylistManager.getInstance(app).getActiveSource());
        waitFor("renamed row", () -> names(activity).contains("Renamed"));

        // deleting the current playlist makes the next one current
        contextMenu(activity, 1, R.id.menu_option_delete);
        waitFor("deleted", () -> stored(moved) == null);
        // With the current playlist gone, Second, the next most recently opened, becomes active.
        assertEquals(second, PlaylistManager.getInstance(app).getActiveSource());
        waitFor("list without it", () -> !names(activity).contains("Renamed"));
        // A second of looper time lets the list lay out again, so row 1's view shows Second.
        pause();
        assertEquals("Second", ((TextView) list(activity).getChildAt(1).findViewById(R.id.name)).getText().toString());

        ListView list = list(activity);
        // Clicking a playlist row opens it in the browser with its name as an extra.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        idle();
        assertEquals("Second", opened(activity).getStringExtra("name"));
    }

    @Test
    public void aMediaUrlIsAddedToAPlaylistOfTheUsersAndPlayed() throws Exception {
        try (Loopback server = new Loopback()) {
            // Served as /clip.mp4, a body the address check does not take for a playlist.
            String url = server.put("/clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            PlaylistsActivity activity = start();
            shadowOf(activity).clickMenuItem(R.id.menu_add_url);
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((TextView) dialog.findViewById(R.id.url)).setText(url);
            ((TextView) dialog.findViewById(R.id.name)).setText("Clip");
            pause();
            // not a playlist: the user picks the playlist it goes to, a new one of their own here
            waitFor("target playlist", () -> dialog.findViewById(R.id.spinner_layout).isShown());
            Spinner target = dialog.findViewById(R.id.spinner_list);
            // The default target is a new playlist, shown by the default playlist name.
            assertEquals(activity.getString(R.string.playlist_default_name), target.getSelectedItem().toString());
            ok(dialog);

            // it goes into a new playlist of the user's, which opens in the player
            Intent player = nextStarted(activity);
            assertEquals(AdsVideoActivity.class.getName(), player.getComponent().getClassName());
            assertEquals(url, player.getDataString());
            // The player is started with the media URL directly, and the playlists screen
            // finishes.
            assertTrue(activity.isFinishing());
            String mine = "SELECT p.name, p.status, c.name, c.url FROM playlists p JOIN channels c ON c.playlist_id = p._id"
                    + " WHERE p.playlist_url LIKE 'user://%'";
            // One row: a playlist named My media with the status asserted here, holding one
            // channel named Clip at the served URL.
            assertEquals(List.of("My media|2|Clip|" + url), rows(mine));
        }
    }
}
