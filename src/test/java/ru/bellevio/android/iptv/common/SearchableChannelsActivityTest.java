/*
 * Opens a served playlist in the phone browse screen and finds the toolbar's search item by its
 * title. Expanding that item must list every channel in the results container and hide the
 * category content. A query must then narrow the list, and collapsing the item must bring the
 * category list back.
 */
package ru.bellevio.android.iptv.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.secuoia.player.R;

import org.junit.Test;

import java.util.List;

import ru.bellevio.android.iptv.BrowseActivity;
import ru.bellevio.android.iptv.ScreenTest;

/** The search action of the channel screens lists the channels whose names match. */
public class SearchableChannelsActivityTest extends ScreenTest {

    @Test
    public void searchListsTheMatchingChannels() throws Exception {
        BrowseActivity browse = open(loopback.put("/list.m3u", M3U), "Loopback TV");
        Menu menu = ((Toolbar) browse.findViewById(R.id.toolbar)).getMenu();
        MenuItem search = null;
        // Finds the search item by its shown title rather than by id; if several items share that
        // title, the last one is kept.
        for (int i = 0; i < menu.size(); i++) {
            if (browse.getString(R.string.menu_search).contentEquals(menu.getItem(i).getTitle())) {
                search = menu.getItem(i);
            }
        }
        View results = browse.findViewById(R.id.fragment_container);
        View content = browse.findViewById(R.id.content_fragment_container);

        // the search replaces the categories with all channels of the playlist
        assertTrue(search.expandActionView());
        waitFor("all channels", () -> texts(results).equals(
                List.of("First News", "Second News", "Sport One", "Loose Channel")));
        assertFalse(content.isShown());

        ((SearchView) search.getActionView()).setQuery("news", false);
        waitFor("matches", () -> texts(results).equals(List.of("First News", "Second News")));

        search.collapseActionView();
        idle();
        assertFalse(results.isShown());
        // After collapsing, the content list shows each category followed by its channel count ("2
        // channels", and "1 channel" in the singular), then the Loose Channel entry.
        assertEquals(List.of("News", "2 channels", "Sport", "1 channel", "Loose Channel"), texts(content));
    }
}
