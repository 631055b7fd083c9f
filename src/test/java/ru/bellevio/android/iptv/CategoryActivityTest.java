/*
 * Tests one category screen reached from the main screen. The test clicks a category, launches the
 * intent the main screen started, waits for the category's channels, switches to list mode, then
 * clicks a channel. It checks the intent sent to the player: its class, stream URL as data, and
 * the title and category extras.
 */
package ru.bellevio.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.secuoia.player.R;

import org.junit.Test;

import java.util.List;

import ru.bellevio.android.iptv.common.ChannelsListFragment;

/** The channels of one category, opened from the main screen; a click starts the player. */
public class CategoryActivityTest extends ScreenTest {

    @Test
    public void aCategoryShowsItsChannelsAndPlaysOne() throws Exception {
        BrowseActivity browse = open(loopback.put("/list.m3u", M3U), "Loopback TV");
        click(browse.findViewById(R.id.categories_fragment_container), "News");
        // launch runs the recorded intent as a new screen, since Robolectric does not start it.
        CategoryActivity category = launch(nextStarted(browse));
        View channels = category.findViewById(R.id.channels_fragment_container);
        // The channels are compared as a list, so their order in the playlist counts.
        waitFor("channels", () -> texts(channels).equals(List.of("First News", "Second News")));
        assertEquals("News", category.getSupportActionBar().getTitle());

        shadowOf(category).clickMenuItem(R.id.menu_view_list);
        waitFor("list view", () -> category.getSupportFragmentManager().findFragmentById(R.id.channels_fragment_container)
                instanceof ChannelsListFragment && texts(channels).contains("Second News"));

        // the player is asked to play the stream (the player itself is another job's)
        click(channels, "First News");
        Intent player = nextStarted(category);
        assertEquals(AdsVideoActivity.class.getName(), player.getComponent().getClassName());
        // The stream URL comes straight from the playlist entry; nothing is fetched from it here.
        assertEquals("http://127.0.0.1:9/news1", player.getDataString());
        assertEquals("First News", player.getStringExtra("title"));
        assertEquals("News", player.getStringExtra("category"));
    }
}
