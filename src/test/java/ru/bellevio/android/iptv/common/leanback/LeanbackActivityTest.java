/*
 * Checks the TV browse screen that openPlaylist builds: the fixed order of its three rows, clicks
 * that start playback or open a category, and how parental locks change what it shows. Locks are
 * written through DatabaseTasks and ParentalControlSettings, then a fresh LeanbackActivity is
 * built so the screen loads with them. Started activities are read from the Robolectric shadow and
 * answered with receiveResult in place of the PIN dialog's own answer.
 */
package ru.bellevio.android.iptv.common.leanback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.channel.dao.PageDesc;
import ru.bellevio.android.iptv.AdsVideoActivity;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlDialogActivity;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;

/** The TV screen shows an imported playlist as rows and opens what is clicked. */
public class LeanbackActivityTest extends LeanbackTest {

    @Test
    public void rowsShowThePlaylistAndClicksOpenTheChannelOrTheCategory() throws Exception {
        ChannelsBrowseFragment browse = openPlaylist();
        // the first start shows the onboarding over the screen
        assertNotNull(started(activity, OnboardingActivity.class));

        assertEquals("Favorites", title(browse, 0));
        // With no favorites, the first row holds the shared placeholder object, which is compared
        // by identity.
        assertSame(BaseBrowseFragment.placeholderItem, items(browse, 0).get(0));
        assertEquals("Categories", title(browse, 1));
        // pages() renders each category as its name and channel count, so News holds two channels
        // and Movies holds one.
        assertEquals("[News 2, Movies 1]", pages(items(browse, 1)).toString());
        assertEquals("All channels", title(browse, 2));
        assertEquals("[News One, News Two, Film Max]", names(items(browse, 2)));

        card(browse, 2, 2).performClick();
        idle();
        // Card 2 of the all-channels row is Film Max; clicking it starts the player with the
        // channel URL as its data.
        assertEquals("http://127.0.0.1:9/film", started(activity, AdsVideoActivity.class).getDataString());

        // Card 1 of the categories row is Movies, so the category screen selects row 1, which
        // lists only Film Max.
        card(browse, 1, 1).performClick();
        CategoriesBrowseFragment categories = (CategoriesBrowseFragment) screen();
        waitFor("the category rows", () -> items(categories, 1).size() == 1);
        assertEquals("News", title(categories, 0));
        assertEquals("[Film Max]", names(items(categories, 1)));
        assertEquals(1, categories.getSelectedPosition());

        // Back leaves the category, and nothing of it ticks on
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen() instanceof ChannelsBrowseFragment);
        // Idling frames after Back runs any pending work left by the closed category; the test
        // passes only if that work raises nothing.
        idleFrames();
    }

    @Test
    public void lockedChannelsAreHiddenAfterTheNextStartAndAskForThePinWhenUnlocked() throws Exception {
        openPlaylist();
        // a category and a channel locked as the menus lock them, a PIN, and locked channels hidden
        DatabaseTasks tasks = new DatabaseTasks(app);
        tasks.setCategoryFlag("Movies", true);
        DatabaseTasks.ItemsUpdate lock = new DatabaseTasks.ItemsUpdate(true);
        lock.items.add("News One");
        tasks.saveItems(lock);
        ParentalControlSettings.editSettings(app).saveValue(app, "1234");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("hide_parental_lock_channels", true).commit();

        // A new activity, started without the playlist intent, loads the stored locks and the hide
        // setting when it starts.
        activity = Robolectric.buildActivity(LeanbackActivity.class).setup().get();
        ChannelsBrowseFragment browse = (ChannelsBrowseFragment) screen();
        // News One is locked itself and Film Max is locked through the Movies category, so only
        // News Two is left.
        waitFor("the unlocked channel alone", () -> names(items(browse, 2)).equals("[News Two]"));

        // After renew() the row holds all three channels again. Opening the locked Movies category
        // then asks for the PIN, and a cancelled answer leaves the browse screen in place.
        ParentalControlSettings.viewSettings(app).renew();
        waitFor("all channels", () -> items(browse, 2).size() == 3);
        card(browse, 1, 1).performClick();
        Intent unlock = started(activity, ParentalControlDialogActivity.class);
        shadowOf(activity).receiveResult(unlock, Activity.RESULT_CANCELED, null);
        assertTrue(screen() instanceof ChannelsBrowseFragment);

        card(browse, 2, 0).performClick();
        unlock = started(activity, ParentalControlDialogActivity.class);
        assertEquals("News One", ((ParentalControlDialogActivity.ParentalControlRequest)
                unlock.getParcelableExtra("request")).getTitle());
        shadowOf(activity).receiveResult(unlock, Activity.RESULT_OK, null);
        idle();
        assertEquals("http://127.0.0.1:9/news1", started(activity, AdsVideoActivity.class).getDataString());
    }

    /**
     * Casts every item to PageDesc, so it works only on a categories row.
     */
    static List<String> pages(List<Object> items) {
        List<String> pages = new ArrayList<>();
        for (Object item : items) {
            PageDesc page = (PageDesc) item;
            pages.add(page.getPage().getName() + " " + page.getChannelsCount());
        }
        return pages;
    }
}
