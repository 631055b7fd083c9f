/*
 * Tests of the phone main screen, each driven as a user would. Each test serves a playlist from
 * the shared loopback server and opens it. It then waits for the screen to fill, acts on menus,
 * rows and buttons, and checks the views, the saved preference or the intent the screen started.
 * Loading ends off the main thread, so every check of content polls with waitFor instead of
 * asserting at once. The two helpers read the channel pane, whose fragment is replaced on each
 * change of view mode.
 */
package ru.bellevio.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.secuoia.player.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ru.bellevio.android.iptv.common.ChannelsGridFragment;
import ru.bellevio.android.iptv.common.ChannelsListFragment;
import ru.bellevio.android.iptv.common.ChannelsTileFragment;
import ru.bellevio.android.iptv.common.util.Preferences;

/** The phone main screen: categories, the channels without one, view modes, the drawer of recent playlists. */
public class BrowseActivityTest extends ScreenTest {

    /**
     * Texts under the channel pane's container; the result changes whenever the pane's fragment is
     * replaced, so callers poll it.
     */
    private static List<String> channels(BrowseActivity browse) {
        return texts(browse.findViewById(R.id.channels_fragment_container));
    }

    /**
     * Class of the fragment now in the pane; findFragmentById returns null before one is added, so
     * this is only called once the screen is open.
     */
    private static Class<?> pane(BrowseActivity browse) {
        return browse.getSupportFragmentManager().findFragmentById(R.id.channels_fragment_container).getClass();
    }

    @Test
    public void theMainScreenShowsTheCategoriesAndOpensOne() throws Exception {
        // The expected texts below show the shared playlist holds two News channels, one Sport
        // channel and one channel without a category.
        BrowseActivity browse = open(loopback.put("/list.m3u", M3U), "Loopback TV");
        View categories = browse.findViewById(R.id.categories_fragment_container);
        // Each category gives two texts in order, its name and then its channel count, with the
        // singular for one.
        assertEquals(List.of("News", "2 channels", "Sport", "1 channel"), texts(categories));
        // on a phone the categories have the width: each name and count shows whole
        for (String text : texts(categories)) {
            TextView view = (TextView) find(categories, text);
            // A clipped or wrapped label fails here. The text is the assertion message, so the
            // report names the label that failed.
            assertTrue(text, view.getWidth() >= view.getPaint().measureText(text) && view.getLineCount() == 1);
        }
        // below the categories: the channels that have none, as tiles at first
        waitFor("channels without a category", () -> channels(browse).equals(List.of("Loose Channel")));
        // Tiles are the mode before any menu choice in this test.
        assertEquals(ChannelsTileFragment.class, pane(browse));

        shadowOf(browse).clickMenuItem(R.id.menu_view_list);
        // Both the class and the content are awaited, because the new fragment fills only after it
        // is attached.
        waitFor("list view", () -> pane(browse) == ChannelsListFragment.class && channels(browse).contains("Loose Channel"));
        shadowOf(browse).clickMenuItem(R.id.menu_view_grid);
        waitFor("grid view", () -> pane(browse) == ChannelsGridFragment.class && channels(browse).contains("Loose Channel"));
        // The last mode chosen is saved, so Grid and not List is expected after the two clicks.
        assertEquals(Preferences.ChannelsViewMode.Grid, Preferences.getInstance(app).getChannelsViewMode());

        click(browse.findViewById(R.id.categories_fragment_container), "News");
        // nextStarted gives the intent the screen started; Robolectric records it but does not run
        // the activity.
        Intent next = nextStarted(browse);
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("News", next.getStringExtra("category"));
    }

    @Test
    public void theDrawerOpensARecentPlaylist() throws Exception {
        String first = loopback.put("/first.m3u", M3U);
        open(first, "First list");
        // Renaming News to Movies makes the two lists tell apart by their categories; the second
        // one opened is the current one.
        String second = loopback.put("/second.m3u", M3U.replace("News", "Movies"));
        BrowseActivity browse = open(second, "Second list");

        NavigationView navigation = browse.findViewById(R.id.navigation);
        // The header holds the current playlist's name and then its URL.
        assertEquals(List.of("Second list", second), texts(navigation.getHeaderView(0)));
        Menu menu = navigation.getMenu();
        // Menu item id 1, later used to open the first playlist, is hidden while the list of other
        // playlists is folded.
        assertFalse(menu.findItem(1).isVisible());
        // the header opens the list of the other playlists, the latest first
        assertTrue(navigation.getHeaderView(0).findViewById(R.id.spinner_container).performClick());
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Only visible items of the playlists group count; other groups of the menu are
            // skipped.
            if (item.getGroupId() == R.id.group_playlists && item.isVisible()) {
                items.add(item.getTitle().toString());
            }
        }
        assertEquals("First list", items.get(0));
        // The last visible playlist item is the entry for more playlists.
        assertEquals(browse.getString(R.string.list_navigation_channels_more), items.get(items.size() - 1));

        assertTrue(menu.performIdentifierAction(1, 0));
        // Waiting on the title and on News together ensures the first list's categories have
        // loaded, not just its name.
        waitFor("the first playlist", () -> "First list".contentEquals(browse.getSupportActionBar().getTitle())
                && texts(browse.findViewById(R.id.categories_fragment_container)).contains("News"));
        assertEquals(List.of("First list", first), texts(navigation.getHeaderView(0)));
    }

    @Test
    public void aPlaylistThatFailsToLoadShowsItsErrorAndRetries() throws Exception {
        // No file is put at this path yet, so Loopback answers 404.
        String url = loopback.url("/later.m3u");
        // Opened with ACTION_VIEW and a name extra, the way the launcher opens a playlist.
        BrowseActivity browse = launch(launcher(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("name", "Later")));
        View empty = browse.findViewById(R.id.empty_text_container);
        // The expected message is built from the same resources and formatted with the URL, so it
        // follows the app's wording.
        String error = browse.getString(R.string.failed_to_load_channels) + ":\n"
                + String.format(browse.getString(R.string.file_not_found_on_server), url);
        waitFor("the error", () -> texts(empty).contains(error));
        // The empty view shows, in order, the message, the retry button and the change button.
        assertEquals(List.of(error, browse.getString(R.string.retry), browse.getString(R.string.change)), texts(empty));

        assertTrue(browse.findViewById(R.id.change_button).performClick());
        assertEquals(PlaylistsActivity.class.getName(), nextStarted(browse).getComponent().getClassName());

        // The file is served only now; retry loads the same URL again, and success hides the empty
        // view.
        loopback.put("/later.m3u", M3U);
        assertTrue(browse.findViewById(R.id.retry_button).performClick());
        waitFor("categories", () -> texts(browse.findViewById(R.id.categories_fragment_container)).contains("Sport"));
        assertFalse(empty.isShown());
    }
}
