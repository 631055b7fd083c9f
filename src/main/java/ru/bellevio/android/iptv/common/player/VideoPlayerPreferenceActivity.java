/*
 * Shows the video player settings screen from the player_settings resource. On devices without
 * picture-in-picture, it swaps the background-play list's title, dialog title, entries and values
 * for their no-PiP variants.
 */
package ru.bellevio.android.iptv.common.player;

import android.os.Bundle;
import android.preference.ListPreference;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.AppCompatPreferenceActivity;
import ru.bellevio.android.iptv.common.util.PlayerUtils;

public class VideoPlayerPreferenceActivity extends AppCompatPreferenceActivity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.preference_video_player);
        addPreferencesFromResource(R.xml.player_settings);

        // The lookup runs on every device, but the list is changed only when picture-in-picture is
        // unsupported.
        ListPreference listPreference = (ListPreference) getPreferenceScreen().findPreference("background_play_type");
        if (!PlayerUtils.isPictureInPictureSupported(this)) {
            listPreference.setTitle(R.string.preference_background_play_no_pip);
            listPreference.setDialogTitle(R.string.preference_background_play_no_pip);
            listPreference.setEntries(R.array.background_play_type_no_pip_entries);
            listPreference.setEntryValues(R.array.background_play_type_no_pip_values);
        }
    }
}
