/*
 * Tests the access control screen and its effect on SettingsActivity, with shared preferences
 * carrying the state between the activities. openWithPassword builds the screen, turns on the
 * playlist lock, is asked to set a password first, and returns with the password set and the lock
 * on. One test builds on that state to show SettingsActivity holding back only the locked screen
 * until the password is entered. The other shows reset clearing the password and the lock while
 * the screen keeps its rows.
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

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.bellevio.android.iptv.AppTest;
import ru.bellevio.android.iptv.SettingsActivity;

/** The access control password locks the chosen settings screens until it is entered. */
public class AccessControlPreferenceActivityTest extends AppTest {

    /**
     * With no password set, the change entry reads "Set password" and reset is disabled. Every
     * later check depends on reaching the opposite state.
     */
    private AccessControlPreferenceActivity openWithPassword() {
        AccessControlPreferenceActivity activity =
                Robolectric.buildActivity(AccessControlPreferenceActivity.class).setup().get();
        assertEquals("Set password", activity.findPreference("access_control_change_pin").getTitle());
        assertFalse(activity.findPreference("access_control_reset_parental_control_pin_code").isEnabled());

        // a lock without a password asks for a new one first; it turns on once the password is set
        click(activity, "access_control_lock_playlist_settings");
        // Three characters is under the minimum of four, so an error is shown and the dialog stays
        // open.
        enterPin("abc");
        assertEquals("The password must have at least 4 characters", pinError());
        // The first entry of a valid password is not enough, and the lock stays off until it is
        // entered again.
        enterPin("secret");
        assertFalse(((CheckBoxPreference) activity.findPreference("access_control_lock_playlist_settings")).isChecked());
        // The matching second entry closes the dialog (enterPin returns it), and only then does
        // the checkbox turn on.
        assertFalse(enterPin("secret").isShowing());
        assertTrue(((CheckBoxPreference) activity.findPreference("access_control_lock_playlist_settings")).isChecked());
        assertEquals("Change password", activity.findPreference("access_control_change_pin").getTitle());
        assertTrue(activity.findPreference("access_control_reset_parental_control_pin_code").isEnabled());
        return activity;
    }

    @Test
    public void aPasswordLocksTheChosenSettingsScreens() throws Exception {
        openWithPassword();

        // A fresh SettingsActivity reads the lock and password that openWithPassword stored.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // the playlists are locked: the password is asked, and the screen opens once it is right
        click(settings, "screen_playlists");
        // The locked screen is not started yet; a password dialog is shown instead.
        assertNull(shadowOf(settings).getNextStartedActivity());
        // Off by one letter, so this is rejected and nothing starts.
        enterPin("secrets");
        assertEquals("Incorrect password", pinError());
        enterPin("secret");
        Intent started = nextStarted(settings);
        assertEquals("ru.bellevio.android.iptv.PlaylistsActivity", started.getComponent().getClassName());

        // the proxies are not locked
        click(settings, "screen_udp_proxies");
        // The proxies screen was never locked, so it starts directly without a dialog.
        assertEquals("ru.bellevio.android.iptv.ProxySetupActivity",
                nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void resetDropsThePasswordAndTheLocks() throws Exception {
        AccessControlPreferenceActivity activity = openWithPassword();
        // Taken before the reset so the next checks can show that reset leaves the screen's row
        // count unchanged.
        int rows = activity.getPreferenceScreen().getRootAdapter().getCount();

        click(activity, "access_control_reset_parental_control_pin_code");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets queued work finish before preferences and titles are read.
        idle();

        // The stored password key is removed outright rather than emptied.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("access_control_pin_code"));
        assertEquals(rows, activity.getPreferenceScreen().getRootAdapter().getCount());
        assertEquals("Set password", activity.findPreference("access_control_change_pin").getTitle());
        assertFalse(((CheckBoxPreference) activity.findPreference("access_control_lock_playlist_settings")).isChecked());
        assertFalse(activity.findPreference("access_control_reset_parental_control_pin_code").isEnabled());
    }
}
