/*
 * Checks logging through Robolectric's ShadowLog. Changing ui_mode in SettingsActivity should
 * write an analytics event under one tag. A start page that cannot be parsed should be reported
 * under another tag, while the app falls back to all channels. What send_log is expected to do
 * depends on whether the host can start a logcat process, and logcatRuns makes that choice.
 */
package ru.bellevio.android.iptv.common.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellevio.android.iptv.PreferenceScreens.click;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import app.channel.dao.Page;
import ru.bellevio.android.iptv.AppTest;
import ru.bellevio.android.iptv.SettingsActivity;
import ru.bellevio.android.iptv.common.util.Preferences;

/** The app logs its events and errors, and "Send log" mails the device log. */
public class SendLogPreferenceTest extends AppTest {

    /**
     * Starts "logcat -d" and destroys it at once. Only an IOException from start, such as the
     * program being absent on the host JVM, counts as not available.
     */
    private static boolean logcatRuns() {
        try {
            new ProcessBuilder("logcat", "-d").start().destroy();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Joins each entry's message with its throwable's message, if any, one per line. The result is
     * used both as the assertion message and as the text searched.
     */
    private static String logged(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            text.append(item.msg).append(item.throwable != null ? " " + item.throwable.getMessage() : "").append('\n');
        return text.toString();
    }

    @Test
    public void aSettingsChangeIsLoggedAndTheLogIsSent() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(activity, "ui_mode");
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the ui_mode choices is stored as "tv" and logged as TV.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        // Lets the preference write and the logging finish before the checks.
        idle();
        assertEquals("tv", PreferenceManager.getDefaultSharedPreferences(app).getString("ui_mode", null));
        assertTrue(logged("FirebaseAnalytics"), logged("FirebaseAnalytics").contains("ui_mode_changed Bundle[{ui_mode=TV}]"));

        click(activity, "send_log");
        // The expected outcome follows the probe. With logcat present, a send intent carrying body
        // text is started; without it, only a toast appears.
        if (logcatRuns()) {
            Intent mail = nextStarted(activity);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            // Only the first recipient is checked.
            assertEquals("reports@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertTrue(mail.hasExtra(Intent.EXTRA_TEXT));
        } else {
            // a device without a readable system log
            assertEquals("Can't obtain logs", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void anErrorTheAppMeetsIsRecordedWithItsCause() throws Exception {
        // a saved start page that can't be read
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("last_category", "{kind").commit();
        // The failed read falls back to the all-channels page instead of throwing.
        assertEquals(Page.allChannels(), Preferences.getInstance(app).getStartPage());
        // The recorded line carries the parser's message, appended by logged from the throwable.
        assertTrue(logged("CrashReporter"), logged("CrashReporter").contains("c1 : Error parsing json"));
    }
}
