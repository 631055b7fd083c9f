/*
 * Tests the parental control screen against a real playlist import. importPlaylist serves an M3U
 * with the groups News and Sport and waits until the import has written both category rows.
 * categories reads those rows back through the database on the background helper. The first test
 * sets a PIN through the categories entry, checking the minimum length and a confirmation entry,
 * then locks Sport in the list dialog and checks that only its row is flagged. The second test
 * shows that once a PIN exists, SettingsActivity asks for it before starting the parental control
 * screen.
 */
package ru.bellevio.android.iptv.common.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellevio.android.iptv.PreferenceScreens.click;
import static ru.bellevio.android.iptv.PreferenceScreens.enterPin;
import static ru.bellevio.android.iptv.PreferenceScreens.pinError;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ru.bellevio.android.iptv.AppTest;
import ru.bellevio.android.iptv.Loopback;
import ru.bellevio.android.iptv.SettingsActivity;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.loader.ImportManager;

/** The parental control screen sets the PIN and locks categories of the playlist. */
public class ParentControlPreferenceActivityTest extends AppTest {

    /** Imports a served playlist with the groups News and Sport, as the app does. */
    private void importPlaylist(Loopback server) throws Exception {
        // Only the group-title values matter here: they produce the categories News and Sport. The
        // stream URLs are never played.
        Playlist playlist = new Playlist();
        playlist.setUrl(server.put("/list.m3u", "#EXTM3U\n"
                + "#EXTINF:-1 group-title=\"News\",First News\nhttp://127.0.0.1:9/news1\n"
                + "#EXTINF:-1 group-title=\"Sport\",Sport One\nhttp://127.0.0.1:9/sport1\n"));
        playlist.setName("Loopback");
        // The import is queued and runs asynchronously, so the next line polls the database
        // instead of asserting at once.
        ImportManager.getInstance(app).enqueuePlaylistImport(playlist, false);
        // Waits for exactly two category rows, one per distinct group-title.
        waitFor("the categories", () -> categories().size() == 2);
    }

    /**
     * Returns "title|locked" strings sorted by title, such as "News|false" and "Sport|true". The
     * SQL comparison parental_control = 1 yields 1 only for locked rows.
     */
    private List<String> categories() throws Exception {
        return background(() -> {
            List<String> rows = new ArrayList<>();
            try (Cursor cursor = AppDatabase.getInstance(app)
                    .query("SELECT title, parental_control = 1 FROM categories ORDER BY title", null)) {
                while (cursor.moveToNext())
                    rows.add(cursor.getString(0) + "|" + (cursor.getInt(1) == 1));
            }
            return rows;
        });
    }

    @Test
    public void aNewPinIsConfirmedAndThenCategoriesAreLocked() throws Exception {
        try (Loopback server = new Loopback()) {
            // The server closes once the import has filled the database, so the rest of the test
            // needs only the stored categories.
            importPlaylist(server);
        }
        ParentControlPreferenceActivity activity =
                Robolectric.buildActivity(ParentControlPreferenceActivity.class).setup().get();
        // The categories entry stays disabled until it is usable, so the test waits for it to be
        // enabled before clicking.
        waitFor("the categories entry", () -> activity.findPreference("parental_control_locked_categories").isEnabled());
        assertEquals("Set a PIN (4 digits or more)", activity.findPreference("parental_control_change_pin").getTitle());

        // without a PIN the categories ask for a new one first: too short, then entered twice
        click(activity, "parental_control_locked_categories");
        // Three digits is under the four-digit minimum, which gives an error and keeps the dialog.
        Dialog dialog = enterPin("123");
        assertEquals("The PIN needs at least 4 digits", pinError());
        enterPin("1234");
        // A valid first entry keeps the dialog open so the PIN can be confirmed.
        assertTrue(dialog.isShowing());
        enterPin("1243");
        // 1243 does not match the first entry 1234, so a mismatch error is shown.
        assertEquals("The PIN codes don't match", pinError());
        enterPin("1234");
        // The matching confirmation closes the PIN dialog, and the categories dialog follows it.
        assertFalse(dialog.isShowing());
        assertEquals("Change PIN code", activity.findPreference("parental_control_change_pin").getTitle());

        // the categories of the playlist, each checked while it is locked
        waitFor("the categories dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, list.getCount());
        // The row order in the dialog is not assumed: Sport's index is picked as 0 or 1 from the
        // first item.
        int sport = "Sport".equals(list.getItemAtPosition(0)) ? 0 : 1;
        list.performItemClick(list.getChildAt(sport), sport, sport);
        // The lock is written asynchronously, so the test polls until Sport's row is flagged.
        waitFor("the locked category", () -> categories().contains("Sport|true"));
        // Locking one category leaves the other one unlocked.
        assertTrue(categories().contains("News|false"));
    }

    @Test
    public void oncePinIsSetTheSettingsAskForItBeforeTheParentalControlScreen() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, "screen_parental_control");
        // Without a PIN, the parental control screen starts directly.
        assertEquals(ParentControlPreferenceActivity.class.getName(),
                nextStarted(settings).getComponent().getClassName());

        ParentControlPreferenceActivity activity =
                Robolectric.buildActivity(ParentControlPreferenceActivity.class).setup().get();
        click(activity, "parental_control_change_pin");
        // Entered twice: the new PIN and then its confirmation.
        enterPin("4321");
        enterPin("4321");

        // A new SettingsActivity is built so it sees the PIN that was just stored.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, "screen_parental_control");
        // With a PIN set, nothing starts until it is entered.
        assertNull(shadowOf(settings).getNextStartedActivity());
        enterPin("1234");
        assertEquals("Incorrect PIN", pinError());
        enterPin("4321");
        assertEquals(ParentControlPreferenceActivity.class.getName(),
                nextStarted(settings).getComponent().getClassName());
    }
}
