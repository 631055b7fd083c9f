/*
 * A long press on a browse card starts ChannelMenuActivity, and the menu is built from the intent
 * the browse activity recorded, because Robolectric only records started activities. menuScreen
 * and pref reach the menu's preference entries, which the first test clicks in turn. For the PIN
 * dialog it reuses ParentalControlDialogActivityTest.enter and hands the dialog's result back to
 * the menu by hand. The second test destroys the menu before delivering a logo to
 * ChannelIconCallback, and it passes only if that call does not throw.
 */
package ru.bellevio.android.iptv.common.leanback.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.secuoia.player.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.bellevio.android.iptv.AdsVideoActivity;
import ru.bellevio.android.iptv.common.leanback.ChannelHeaderPreference;
import ru.bellevio.android.iptv.common.leanback.ChannelsBrowseFragment;
import ru.bellevio.android.iptv.common.leanback.LeanbackTest;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlDialogActivity;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlDialogActivityTest;

/**
 * A long click on a channel opens its menu,
 * which adds the channel to the favourites and takes it out again, locks it through the parental
 * dialog, and plays it.
 */
public class ChannelMenuActivityTest extends LeanbackTest {

    @Test
    public void menuTogglesTheFavouriteLocksAndPlaysTheChannel() throws Exception {
        ChannelsBrowseFragment browse = openPlaylist();
        // The long press only records a start request; started then pulls the menu's intent from
        // the browse activity so the menu can be built from it.
        card(browse, 2, 0).performLongClick();
        Intent menuIntent = started(activity, ChannelMenuActivity.class);
        ChannelMenuActivity menu = Robolectric.buildActivity(ChannelMenuActivity.class, menuIntent).setup().get();
        PreferenceFragmentCompat screen = menuScreen(menu, R.id.menu_fragment);
        // The header title is waited for rather than read once, and it names the channel that
        // every later query refers to.
        waitFor("the channel", () -> "News One".equals(String.valueOf(
                pref(screen, R.string.leanback_channel_header).getTitle())));
        Preference favourite = pref(screen, R.string.leanback_channel_favorite);
        assertEquals("Add to favorites", favourite.getSummary());

        favourite.performClick();
        // Favourites are stored as channel rows with playlist_id -2, so this query returns the
        // channel's stream URL once the add is written; the entry's summary and the first browse
        // row are then checked to follow it.
        waitFor("the favourite", () -> "http://127.0.0.1:9/news1".equals(queryString(
                "SELECT url FROM channels WHERE playlist_id = -2")));
        waitFor("the menu", () -> "Remove from favorites".equals(String.valueOf(favourite.getSummary())));
        waitFor("the favourites row", () -> names(items(browse, 0)).equals("[News One]"));

        Preference lock = pref(screen, R.string.leanback_channel_parent_control);
        assertEquals("Add to parental control", lock.getSummary());
        lock.performClick();
        Intent dialogIntent = nextStarted(menu);
        ParentalControlDialogActivity dialog =
                Robolectric.buildActivity(ParentalControlDialogActivity.class, dialogIntent).setup().get();
        // no PIN yet: it is set, confirmed, and the lock is applied
        ParentalControlDialogActivityTest.enter(dialog, 3, "1234");
        // With no PIN stored, action 3 takes the new PIN and action 0 its confirmation, the same
        // ids ParentalControlDialogActivityTest uses for these two steps.
        ParentalControlDialogActivityTest.enter(dialog, 0, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The dialog's result does not reach the menu on its own here, so it is delivered against
        // the dialog's intent; only after that does parental_control become 1 for the channel.
        shadowOf(menu).receiveResult(dialogIntent, Activity.RESULT_OK, null);
        waitFor("the lock", () -> "1".equals(queryString(
                "SELECT parental_control FROM channel_preferences WHERE channel_name = 'News One'")));
        waitFor("the menu", () -> "Remove from parental control".equals(String.valueOf(lock.getSummary())));

        // A second click on the same entry removes the favourite: the URL query comes back null,
        // and the emptied favourites row shows ChannelsBrowseFragment.placeholderItem as its first
        // item.
        favourite.performClick();
        waitFor("no favourite", () -> queryString("SELECT url FROM channels WHERE playlist_id = -2") == null);
        waitFor("the empty favourites row", () -> items(browse, 0).get(0) == ChannelsBrowseFragment.placeholderItem);
        waitFor("the menu", () -> "Add to favorites".equals(String.valueOf(favourite.getSummary())));

        // the locked channel plays once the PIN is given
        pref(screen, R.string.leanback_channel_play).performClick();
        // Because the channel is now locked, play starts the parental dialog instead of the
        // player, and an OK result is delivered without running that dialog.
        dialogIntent = started(menu, ParentalControlDialogActivity.class);
        shadowOf(menu).receiveResult(dialogIntent, Activity.RESULT_OK, null);
        // The player start is expected only after the result is handled, so the looper is run
        // before the AdsVideoActivity intent is read; its data is the channel's stream URL.
        idle();
        assertEquals("http://127.0.0.1:9/news1", started(menu, AdsVideoActivity.class).getDataString());
    }

    @Test
    public void logoArrivingAfterTheMenuIsClosedIsIgnored() throws Exception {
        ChannelsBrowseFragment browse = openPlaylist();
        card(browse, 2, 0).performLongClick();
        // The controller is kept, not only the activity, so the menu can be driven through pause,
        // stop and destroy below.
        ActivityController<ChannelMenuActivity> menu = Robolectric.buildActivity(
                ChannelMenuActivity.class, started(activity, ChannelMenuActivity.class)).setup();
        PreferenceFragmentCompat screen = menuScreen(menu.get(), R.id.menu_fragment);
        // The header is fetched while the screen is alive, so the callback below gets a preference
        // and fragment whose activity is already destroyed.
        ChannelHeaderPreference header = (ChannelHeaderPreference) pref(screen, R.string.leanback_channel_header);
        // the user closes the menu before the channel's logo has loaded
        menu.pause().stop().destroy();
        // the late logo is dropped instead of crashing the app
        new ChannelIconCallback((ChannelMenuFragment.ChannelPreferenceFragment) screen, header)
                .onBitmapLoaded(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    }

    /** The preference screen a leanback menu activity shows. */
    public static PreferenceFragmentCompat menuScreen(FragmentActivity menu, int host) {
        idleFrames();
        // If no host fragment has the given id the chained call throws; if the host has no
        // preference fragment, null is returned.
        return (PreferenceFragmentCompat) menu.getSupportFragmentManager().findFragmentById(host)
                .getChildFragmentManager().findFragmentById(R.id.settings_preference_fragment_container);
    }

    public static Preference pref(PreferenceFragmentCompat screen, int key) {
        // Keys are string resources, so the id is resolved through the screen before
        // findPreference; a key that is not on the screen gives null.
        return screen.findPreference(screen.getString(key));
    }
}
