/*
 * Long-clicks the first card of the categories row to start the category menu, builds that menu,
 * and works its header, lock toggle and open entry. Each dialog the menu starts is answered
 * through receiveResult. One run builds the PIN dialog itself and fills it through
 * ParentalControlDialogActivityTest.enter. The menu's own result is finally handed back to the TV
 * activity, which then shows the category screen.
 */
package ru.bellevio.android.iptv.common.leanback.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.secuoia.player.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.channel.dao.PageDesc;
import ru.bellevio.android.iptv.common.leanback.CategoriesBrowseFragment;
import ru.bellevio.android.iptv.common.leanback.ChannelsBrowseFragment;
import ru.bellevio.android.iptv.common.leanback.LeanbackTest;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlDialogActivity;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlDialogActivityTest;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;

/**
 * A long click on a category opens its menu, which locks the category
 * (a cancelled dialog changes nothing) and opens a locked category once the PIN is given.
 */
public class CategoryMenuActivityTest extends LeanbackTest {

    @Test
    public void menuLocksTheCategoryAndOpensItAfterThePin() throws Exception {
        ChannelsBrowseFragment browse = openPlaylist();
        ParentalControlSettings.editSettings(app).saveValue(app, "1234");
        ParentalControlSettings.editSettings(app).renew();
        card(browse, 1, 0).performLongClick();
        Intent menuIntent = started(activity, CategoryMenuActivity.class);
        CategoryMenuActivity menu = Robolectric.buildActivity(CategoryMenuActivity.class, menuIntent).setup().get();
        PreferenceFragmentCompat screen = ChannelMenuActivityTest.menuScreen(menu, R.id.menu_fragment);
        Preference header = ChannelMenuActivityTest.pref(screen, R.string.leanback_category_header);
        assertEquals("News", header.getTitle());
        // News is the first category and holds two of the playlist's channels.
        assertEquals("2 channels", header.getSummary());
        Preference lock = ChannelMenuActivityTest.pref(screen, R.string.leanback_category_parent_control);
        assertEquals("Add to parental control", lock.getSummary());

        lock.performClick();
        Intent dialogIntent = nextStarted(menu);
        // A cancelled dialog leaves the summary on "Add", so the category stays unlocked.
        shadowOf(menu).receiveResult(dialogIntent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Add to parental control", lock.getSummary());

        lock.performClick();
        dialogIntent = nextStarted(menu);
        ParentalControlDialogActivity dialog =
                Robolectric.buildActivity(ParentalControlDialogActivity.class, dialogIntent).setup().get();
        ParentalControlDialogActivityTest.enter(dialog, 0, null);
        // The dialog's actual result code, after enter() has filled it, goes back to the menu, so
        // the summary change follows from what the dialog returned.
        shadowOf(menu).receiveResult(dialogIntent, shadowOf(dialog).getResultCode(), null);
        idle();
        assertEquals("Remove from parental control", lock.getSummary());
        // The browse screen's first category shows as locked without being reopened, once the
        // database change reaches its row.
        waitFor("the locked category on the screen", () -> ((PageDesc) items(browse, 1).get(0)).isParentalControl());

        // a locked category opens once the dialog accepts the PIN; then the screen shows it
        ChannelMenuActivityTest.pref(screen, R.string.leanback_category_open).performClick();
        dialogIntent = nextStarted(menu);
        // Opening a locked category first starts the PIN dialog, which RESULT_OK answers.
        assertEquals(ParentalControlDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        shadowOf(menu).receiveResult(dialogIntent, Activity.RESULT_OK, null);
        idle();
        assertTrue(menu.isFinishing());
        // The finished menu's result code is handed to the TV activity with the original menu
        // intent, and that activity then shows the category screen.
        shadowOf(activity).receiveResult(menuIntent, shadowOf(menu).getResultCode(), null);
        assertTrue(screen() instanceof CategoriesBrowseFragment);
    }
}
