package ru.bellevio.android.iptv.common.leanback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.channel.dao.ChannelDetails;
import app.channel.dao.PageDesc;
import ru.bellevio.android.iptv.AdsVideoActivity;

/** Job 15: the TV screen shows an imported playlist as rows and opens what is clicked. */
public class LeanbackActivityTest extends LeanbackTest {

    @Test
    public void rowsShowThePlaylistAndClicksOpenTheChannelOrTheCategory() throws Exception {
        ChannelsBrowseFragment browse = openPlaylist();
        // the first start shows the onboarding over the screen
        assertEquals(OnboardingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertEquals("Favorites", title(browse, 0));
        assertSame(BaseBrowseFragment.placeholderItem, items(browse, 0).get(0));
        assertEquals("Categories", title(browse, 1));
        assertEquals("[News 2, Movies 1]", pages(items(browse, 1)).toString());
        assertEquals("All channels", title(browse, 2));
        assertEquals("[News One, News Two, Film Max]", names(items(browse, 2)).toString());

        card(browse, 2, 2).performClick();
        idle();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdsVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/film", player.getDataString());

        card(browse, 1, 1).performClick();
        CategoriesBrowseFragment categories = (CategoriesBrowseFragment) screen();
        waitFor("the category rows", () -> items(categories, 1).size() == 1);
        assertEquals("News", title(categories, 0));
        assertEquals("[Film Max]", names(items(categories, 1)).toString());
        assertEquals(1, categories.getSelectedPosition());
    }

    static List<String> names(List<Object> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(((ChannelDetails) item).getChannel().getName());
        }
        return names;
    }

    static List<String> pages(List<Object> items) {
        List<String> pages = new ArrayList<>();
        for (Object item : items) {
            PageDesc page = (PageDesc) item;
            pages.add(page.getPage().getName() + " " + page.getChannelsCount());
        }
        return pages;
    }
}
