/*
 * Settings screen base. The subclass builds the preference hierarchy in initPreferences, and
 * onCreate then prunes items the device or build cannot use. Chromecast transcoding is dropped
 * when casting is unavailable, the leanback UI mode when unsupported, and "screen_update" whenever
 * present. The activity listens for preference changes from the end of onCreate until onDestroy.
 * On each onStart it applies PIN locks to the protected sub-screens based on current settings.
 * Toggling the external-player switch enables or disables the matching player screens, and a
 * UI-mode change is logged as an analytics event.
 */
package ru.bellevio.android.iptv.common;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;

import com.secuoia.player.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.Logger;
import logging.TaskQueue;
import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.parent.PinCodeHelper;
import ru.bellevio.android.iptv.common.util.DeviceUtils;
import ru.bellevio.android.iptv.common.util.Preferences;

public abstract class IptvPreferenceActivity extends AppCompatPreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set in onCreate and needed in onDestroy to unregister the listener.
     */
    private SharedPreferences preferences;

    @Override
    @SuppressWarnings("ConstantConditions")
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.settings);

        TaskQueue.getInstance().enqueueMessage("/Settings");

        // Must run before any findPreference call below, since those look up the hierarchy this
        // creates.
        initPreferences();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // update first time
        updatePreferenceStates();

        if (!ChromecastService.getInstance(this).isAvailable()) {
            PreferenceGroup group = getPreferenceScreen();
            Preference preference = group.findPreference("cast_transcoding_enabled");
            if (preference != null) {
                group.removePreference(preference);
            }
        }

        // Assumes "ui_mode" exists, because it is cast and dereferenced without a null check.
        ListPreference uiModePreference = (ListPreference) getPreferenceScreen().findPreference("ui_mode");
        // The leanback option is removed only if it is listed and the device is not Lollipop or
        // later with leanback support.
        if (Arrays.asList(uiModePreference.getEntries()).contains(getString(R.string.ui_mode_leanback))
            && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && DeviceUtils.supportsLeanback(this))) {
            ListPreference uiMode = (ListPreference) getPreferenceScreen().findPreference("ui_mode");

            // Labels are filtered by the leanback label and values by the LEANBACK value, so both
            // arrays lose one item and stay aligned by index. For example, three entries with
            // leanback second become two, keeping the first and third.
            CharSequence[] entries = uiMode.getEntries();
            List<CharSequence> newEntries = new ArrayList<>(entries.length);
            String uiModeLeanback = getString(R.string.ui_mode_leanback);
            for (CharSequence entry: entries) {
                if (!uiModeLeanback.equals(entry.toString())) {
                    newEntries.add(entry);
                }
            }
            uiMode.setEntries(newEntries.toArray(new CharSequence[0]));

            CharSequence[] entryValues = uiMode.getEntryValues();
            // length - 1 is only an initial capacity and does not limit the size of the list.
            List<CharSequence> newEntryValues = new ArrayList<>(entryValues.length - 1);
            String uiModeLeanbackValue = Preferences.UiMode.LEANBACK.getValue();
            for (CharSequence value: entryValues) {
                if (!uiModeLeanbackValue.equals(value.toString())) {
                    newEntryValues.add(value);
                }
            }
            uiMode.setEntryValues(newEntryValues.toArray(new CharSequence[0]));
        }

        int defaultValue = IptvApplication.DEFAULT_VALUE;
        ((IptvApplication)getApplication()).initServices();

        PreferenceGroup group = getPreferenceScreen();
        // This item is removed whenever it exists, regardless of device.
        Preference preference = group.findPreference("screen_update");
        if (preference != null) {
            group.removePreference(preference);
        }

        // Registered only after setup, so changes made while building the screen do not reach the
        // listener.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    protected final void onStart() {
        super.onStart();
        PinCodeHelper.lockPreference(this, getPreferenceScreen().findPreference("screen_parental_control"));

        PreferenceGroup group = getPreferenceScreen();
        Preferences p = Preferences.getInstance(getApplicationContext());

        PinCodeHelper.lockAccessPreference(this,
                group.findPreference("screen_access_control"), true);

        PinCodeHelper.lockAccessPreference(this,
                group.findPreference("screen_playlists"), p.isPlaylistSettingsLocked());

        PinCodeHelper.lockAccessPreference(this,
                group.findPreference("screen_udp_proxies"), p.isTorneTraSettingsLocked());

        PinCodeHelper.lockAccessPreference(this,
                group.findPreference("screen_epg_sources"), p.isEpgSettingsLocked());

        boolean isImportExportLocked = p.isImportExportLocked();
        PinCodeHelper.lockAccessPreference(this,
                group.findPreference("screen_import"), isImportExportLocked);
        PinCodeHelper.lockAccessPreference(this,
                group.findPreference("screen_export"), isImportExportLocked);
    }

    protected abstract void initPreferences();

    /**
     * The internal player screen is enabled only when the external switch is off, and the external
     * player screen only when it is on. Nothing changes if the switch is missing.
     */
    protected final void updatePreferenceStates() {
        PreferenceGroup screen = getPreferenceScreen();
        TwoStatePreference externalPlayerPref = (TwoStatePreference) screen
                .findPreference("use_external_player");

        Preference internalPlayerPref = screen.findPreference("screen_video_player");
        Preference extPlayerPref = screen.findPreference("steaming_player");

        if (externalPlayerPref != null) {
            boolean isExternal = externalPlayerPref.isChecked();

            //noinspection ConstantConditions
            if (internalPlayerPref != null) {
                internalPlayerPref.setEnabled(!isExternal);
            }
            //noinspection ConstantConditions
            if (extPlayerPref != null) {
                extPlayerPref.setEnabled(isExternal);
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // All other keys are ignored.
        if ("use_external_player".equals(key)) {
            updatePreferenceStates();
        } else if ("ui_mode".equals(key)) {
            Logger profiler = Logger.getInstance();

            Bundle params = new Bundle();
            // The enum name of the mode now stored in Preferences is logged, not the raw string
            // value.
            params.putString("ui_mode", Preferences.getInstance(this).getUiMode().name());
            profiler.logEvent("ui_mode_changed", params);
        }
    }
}
