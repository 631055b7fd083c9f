/*
 * Checks what the settings screens offer on a given device. Each test builds a settings activity
 * in Robolectric after shaping the device through the package manager's system features and the
 * consent preferences. It then reads the preferences by key. The first test also clicks through
 * the built-in player's screen and the external-player switch, which turns the built-in player's
 * settings off and the streaming player's on.
 */
package ru.bellevio.android.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellevio.android.iptv.PreferenceScreens.click;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.ListPreference;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import ru.bellevio.android.iptv.common.player.VideoPlayerPreferenceActivity;

/** The settings screens offer what this device can use, and keep the player settings consistent. */
public class SettingsActivityTest extends AppTest {

    /**
     * Turns a ListPreference's entries or entry values into plain strings, keeping their order, so
     * they can be compared with a List of literals.
     */
    private static List<String> texts(CharSequence[] values) {
        return java.util.Arrays.stream(values).map(CharSequence::toString).toList();
    }

    @Test
    public void settingsOfferWhatThisPhoneCanUse() throws Exception {
        // setup() takes the activity through create, start and resume, so its preferences are in
        // place before they are looked up.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Settings", activity.getTitle().toString());

        // a phone without leanback, no Chromecast; self-update is not offered in the settings;
        // consent is unknown, so the ad preferences stay
        ListPreference uiMode = (ListPreference) activity.findPreference("ui_mode");
        // With no leanback feature set, the UI mode list has two choices. The second test shows a
        // third value, "leanback", once the feature is on.
        assertEquals(List.of("Phone", "TV"), texts(uiMode.getEntries()));
        assertEquals(List.of("mobile", "tv"), texts(uiMode.getEntryValues()));
        assertNull(activity.findPreference("cast_transcoding_enabled"));
        assertNull(activity.findPreference("screen_update"));
        assertTrue(activity.findPreference("ad_preferences") != null);

        // the built-in player's settings, until an external player is chosen
        assertFalse(activity.findPreference("steaming_player").isEnabled());
        // Clicking the screen entry starts an activity, and nextStarted takes that intent so its
        // target class can be checked.
        click(activity, "screen_video_player");
        assertEquals(VideoPlayerPreferenceActivity.class.getName(),
                nextStarted(activity).getComponent().getClassName());
        // The click flips use_external_player, and the two enabled states afterwards are the
        // reverse of the ones asserted before it.
        click(activity, "use_external_player");
        assertFalse(activity.findPreference("screen_video_player").isEnabled());
        assertTrue(activity.findPreference("steaming_player").isEnabled());
    }

    @Test
    public void aTvOutsideTheEeaKeepsLeanbackAndHasNoAdPreferences() throws Exception {
        // The feature has to be set before the activity is built, because the list of UI modes is
        // read while the activity is set up.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        // as the consent service left it after it found the device outside the EEA
        app.getSharedPreferences("mobileads_consent", Context.MODE_PRIVATE).edit()
                .putBoolean("is_request_in_eea_or_unknown", false).commit();

        // A false flag in the consent preferences removes the ad preferences, unlike the first
        // test, where the flag is never written.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListPreference uiMode = (ListPreference) activity.findPreference("ui_mode");
        assertEquals(List.of("mobile", "tv", "leanback"), texts(uiMode.getEntryValues()));
        assertNull(activity.findPreference("ad_preferences"));
    }

    @Test
    public void backgroundPlayOffersPictureInPictureOnlyWhereTheDeviceHasIt() throws Exception {
        VideoPlayerPreferenceActivity activity =
                Robolectric.buildActivity(VideoPlayerPreferenceActivity.class).setup().get();
        ListPreference play = (ListPreference) activity.findPreference("background_play_type");
        assertEquals(List.of("disabled", "audio_only"), texts(play.getEntryValues()));

        // A new activity is built after the feature is set. The one built above keeps the list it
        // made without picture-in-picture.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        activity = Robolectric.buildActivity(VideoPlayerPreferenceActivity.class).setup().get();
        play = (ListPreference) activity.findPreference("background_play_type");
        // picture_in_picture goes between the two existing values, not at the end.
        assertEquals(List.of("disabled", "picture_in_picture", "audio_only"), texts(play.getEntryValues()));
    }
}
