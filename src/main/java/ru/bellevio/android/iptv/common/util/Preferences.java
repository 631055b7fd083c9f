/*
 * Wraps the app's default SharedPreferences as a process-wide singleton with typed getters and
 * setters for playback, UI, parental-lock, proxy and channel-list settings. The constructor runs
 * one-time key migrations before any getter is used. Some getters write back a computed default on
 * their first read, as proxy use and the channels view mode do. Nested enums convert between
 * stored strings or ints and typed values, and DpadSwitchMode also turns key codes into
 * channel-switch directions.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.secuoia.player.R;

import java.io.File;
import java.util.HashMap;

import app.action.ActionCodes;
import app.channel.dao.Page;
import app.playback2.PlaybackRequest;
import app.playback2.StreamSettings.DecoderType;
import helpers.PlaybackModeUtils;
import ru.bellevio.android.iptv.PlayerApplication;
import ru.bellevio.android.iptv.common.IptvApplication;

import static java.lang.System.currentTimeMillis;

@SuppressWarnings("deprecation")
public final class Preferences {

    /**
     * Maps the "icons_background" names to ARGB colors; filled once in the static block and only
     * read afterwards by getIconsBackgroundColor.
     */
    private static final HashMap ICON_BACKGROUND_COLORS = new HashMap();
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static Preferences instance = null;

    static {
        ICON_BACKGROUND_COLORS.put("white", Color.WHITE);
        ICON_BACKGROUND_COLORS.put("black", Color.BLACK);
        ICON_BACKGROUND_COLORS.put("transparent", Color.TRANSPARENT);
    }

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Built on the first getUserAgent call and reused afterwards.
     */
    private String userAgent;

    private Preferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;

        // Migration to "use_external_player", run only while that key is absent. An existing
        // "internal_player" flag is inverted, so internal_player=false gives
        // use_external_player=true. Otherwise any stored "steaming_player" value selects the
        // external player.
        if (!prefs.contains("use_external_player")) {
            boolean useExternal;
            if (prefs.contains("internal_player")) {
                useExternal = !prefs.getBoolean("internal_player", false);
            } else {
                boolean legacy = prefs.getString("steaming_player", null) != null;
                useExternal = legacy;
            }
            prefs.edit().putBoolean("use_external_player", useExternal).apply();
        }

        // Reads the same default preferences file as prefs, so these edits land in the store the
        // getters read.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences.contains("background_play")) {
            // The old boolean becomes a playback mode: true maps to mode 3 and false to mode 1.
            // The mode is stored by name and the old key is removed, so this runs once.
            int playbackType = preferences.getBoolean("background_play", false) ? 3 : 1;
            preferences.edit()
                    .remove("background_play")
                    .putString("background_play_type", PlaybackModeUtils.modeName(playbackType))
                    .apply();
        }

        // Converts the old tv_mode flag only when ui_mode is not yet set: true gives "leanback",
        // false gives "mobile", and tv_mode is then removed.
        if (preferences.contains("tv_mode") && !preferences.contains("ui_mode")) {
            UiMode uim = preferences.getBoolean("tv_mode", false)
                    ? UiMode.LEANBACK
                    : UiMode.MOBILE;
            preferences.edit()
                    .putString("ui_mode", uim.getValue())
                    .remove("tv_mode")
                    .apply();
        }

        // Persists the computed default, "tv" on a television and "mobile" otherwise, so later
        // reads find a stored value. getUiMode uses the context field, which is why this step
        // comes after the field is assigned.
        if (!prefs.contains("ui_mode")) {
            UiMode uim = getUiMode();
            prefs.edit().putString("ui_mode", uim.getValue()).apply();
        }
    }

    public static Preferences getInstance(final Context context) {
        if (Preferences.instance == null) {
            // Keeps the application context rather than the caller's, so an Activity passed in is
            // not held by the singleton.
            Preferences.instance = new Preferences(context.getApplicationContext());
        }

        return Preferences.instance;
    }

    public boolean isAutoplayLastChannel() {
        return prefs.getBoolean("autoplay_last_channel", false);
    }

    /**
     * URL контента.
     */
    public String getChannelsUrl() {
        // Returns null when no URL has been stored.
        return prefs.getString("channels_url", null);
    }

    public void setChannelsUrl(String url) {
        prefs.edit().putString("channels_url", url).apply();
    }

    public String getConfigurationPath() {
        String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        // With no stored path this returns the external storage root.
        String path = prefs.getString("configuration_path", null);
        if (path == null)
            return defaultPath;

        //Если каталог не существует - то значение по умолчанию.
        if (!new File(path).exists())
            return defaultPath;

        return path;
    }

    public void setConfigurationPath(String path) {
        prefs.edit().putString("configuration_path", path).apply();
    }

    /**
     * Определяет период обновления плейлистов.
     *
     * @return Период обновления плейлистов в миллисекундах.
     */
    public long getPlaylistUpdatePeriod() {
        String defaultValue = context.getString(R.string.playlist_update_period_value_6_hours);
        // The stored value is a millisecond count kept as a string, and its default comes from a
        // string resource. An unparsable value falls back to six hours, which is 21,600,000 ms.
        String periodName = prefs.getString("playlist_update_period", defaultValue);

        try {
            return Long.parseLong(periodName);
        } catch (NumberFormatException e) {
            return AlarmManager.INTERVAL_HOUR * 6;
        }
    }

    public int getBackgroundPlayType() {
        // Defaults to mode 1 by name, the same mode the constructor migration writes for
        // background_play=false.
        return PlaybackModeUtils.parseMode(prefs.getString("background_play_type",
                PlaybackModeUtils.modeName(1)));
    }

    public boolean isPressBackTwiceToExit() {
        // Back-twice-to-exit is on by default only when the application object is a
        // PlayerApplication.
        final boolean defaultValue = IptvApplication.fromContext(context) instanceof PlayerApplication;
        return prefs.getBoolean("press_back_twice_to_exit", defaultValue);
    }

    /**
     * Показывать ли время на экране.
     */
    public ClockMode getClockMode() {
        ClockMode defaultMode = ClockMode.NO;
        // An unknown stored key makes fromKey return null, and that case falls back to NO.
        ClockMode clockMode = ClockMode.fromKey(
                prefs.getString("clock", defaultMode.getKey()));
        return clockMode != null ? clockMode : defaultMode;
    }

    public void setClockMode(ClockMode clockMode) {
        prefs.edit().putString("clock", clockMode.getKey()).apply();
    }

    public boolean isProxyUse() {
        boolean defaultValue = true;
        // The first read probes for /proc/net/igmp and stores the result, so the probe runs once
        // until the key is cleared. Later reads use the stored value and ignore defaultValue.
        if (!prefs.contains("proxy_use")) {
            // По умолчанию используем встроенный прокси в случае отсутствия многоадресной рассылки
            defaultValue = !new File("/proc/net/igmp").exists();
            prefs.edit().putBoolean("proxy_use", defaultValue).apply();
        }
        return prefs.getBoolean("proxy_use", defaultValue);
    }

    public void setProxyUse(boolean value) {
        prefs.edit().putBoolean("proxy_use", value).apply();
    }

    public int getProxyType() {
        return prefs.getInt("proxy_type", 1);
    }

    public String getProxyIpAddress() {
        return prefs.getString("proxy_ip_address", null);
    }

    public int getProxyPort() {
        // Returns -1 when no port has been stored.
        return prefs.getInt("proxy_port", -1);
    }

    public boolean isRestoreConnectionOnErrors() {
        return prefs.getBoolean("restore_connection_on_errors_internal_player", true);
    }

    public boolean isVolumeGestureEnabled() {
        return prefs.getBoolean("volume_gesture", true);
    }

    public boolean isBrightnessGestureEnabled() {
        return prefs.getBoolean("brightness_gesture", true);
    }

    public void setVideoPlayerBrightness(float value) {
        prefs.edit().putFloat("video_player_brightness", value).apply();
    }

    public float getVideoPlayerBrightness() {
        // Returns -1 until a brightness has been saved with setVideoPlayerBrightness.
        return prefs.getFloat("video_player_brightness", -1);
    }

    /**
     * Продолжительность отображения интерфейса проигрывателя в миллисекундах до его скрытия.
     */
    public long getVideoPlayerUiTimeout() {
        // Stored in seconds and converted to milliseconds: the default 4 gives 4000 ms. The
        // multiplication is done in int before widening to long.
        return prefs.getInt("video_player_ui_timeout", 4) * 1000;
    }

    /**
     * Ориентация видео во встроенном плеере.
     */
    public int getVideoScreenOrientation() {
        int mode = VideoOrientation.fromPreferenceValue(prefs.getString(
                "video_screen_orientation",
                IptvApplication.fromContext(context).getUserAgent()));

        // fromPreferenceValue returns 0 when no key matches, and that case becomes 1, the code
        // VideoOrientation maps to the landscape key.
        if (mode == 0)
            mode = 1;

        return mode;
    }

    public String getUserAgent() {
        if (userAgent == null) {
            AppInfo info = new AppInfo(context);
            // Produces "Mozilla/5.0 (os name; Android release; manufacturer model Build/id)
            // label/versionName", using "Linux" when the os.name property is unset.
            userAgent = String.format("Mozilla/5.0"
                            + " (%1$s; Android %2$s; %3$s %4$s Build/%5$s)"
                            + " %6$s/%7$s",
                    System.getProperty("os.name", "Linux"),
                    Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL,
                    Build.ID,
                    info.getLabel(),
                    info.getVersionName()
            );
        }
        return userAgent;
    }

    public String getUserAgentSetting() {
        // A stored user_agent overrides the generated one. The generated string is built on every
        // call here, because the default argument is evaluated first.
        return prefs.getString("user_agent", getUserAgent());
    }

    public UiMode getUiMode() {
        // A stored value outside mobile, tv and leanback makes UiMode.fromValue throw
        // IllegalStateException.
        String defaultMode = PlayerUtils.isTelevision(context) ? "tv" : "mobile";
        String uim = prefs.getString("ui_mode", defaultMode);

        return UiMode.fromValue(uim);
    }

    public boolean isHideParentalLockChannels() {
        return prefs.getBoolean("hide_parental_lock_channels", false);
    }

    public boolean isParentalControlLockOnExit() {
        return prefs.getBoolean("parental_control_lock_on_exit", true);
    }

    public String getStreamingPlayer() {
        return prefs.getString("steaming_player", null);
    }

    public DpadSwitchMode getDpadSwitchMode() {
        return DpadSwitchMode.fromPreferenceKey(
                prefs.getString("dpad_switch_channels",
                        DpadSwitchMode.DOWN_UP.getPreferenceKey()));
    }

    public void setStreamingPlayer(String value) {
        prefs.edit().putString("steaming_player", value).apply();
    }

    public boolean isHidePlaylistUrlLocked() {
        return prefs.getBoolean("access_control_hide_playlist_url", false);
    }

    public boolean isEpgSettingsLocked() {
        return prefs.getBoolean("access_control_lock_epg_settings", false);
    }

    public boolean isImportExportLocked() {
        return prefs.getBoolean("access__control_lock_import_export", false);
    }

    public boolean isPlaylistSettingsLocked() {
        return prefs.getBoolean("access_control_lock_playlist_settings", false);
    }

    public boolean isTorneTraSettingsLocked() {
        return prefs.getBoolean("access_control_lock_udp_proxies_settings", false);
    }

    public boolean isNoCategories() {
        return prefs.getBoolean("no_categories", false);
    }

    public void setNoCategories(boolean value) {
        prefs.edit().putBoolean("no_categories", value).apply();
    }

    public boolean isMatchFavoritesByName() {
        // Matching by name is the default, and any other stored value turns it off.
        return "match_favorites_by_name".equals(prefs.getString("match_favorites",
                "match_favorites_by_name"));
    }

    public boolean isAutohideChannelsList() {
        return prefs.getBoolean("autohide_channels_list", false);
    }

    public boolean isCategoriesAsTabs() {
        // Only the exact value "categories_as_tabs" enables tabs; the default is the list
        // appearance.
        return "categories_as_tabs".equals(prefs.getString("categories_appearance",
                "categories_as_list"));
    }

    /**
     * Last viewed channel.
     *
     * @param channel Channel
     */
    public void setLastChannel(PlaybackRequest channel) {
        // Number and playlist id are written in one edit so they always describe the same channel.
        prefs.edit().putInt("last_channel_number", channel.getNumber())
                .putLong("last_playlist_id", channel.getPlaylistId()).apply();
    }

    @IntRange(from = 0)
    public int getLastChannelNumber() {
        return prefs.getInt("last_channel_number", 0);
    }

    /**
     * Last used playlist id.
     *
     * @see #getLastChannelNumber()
     * @return Playlist id or -1 if no playlist is set
     */
    public long getLastPlaylistId() {
        return prefs.getLong("last_playlist_id", -1);
    }

    /**
     * Previous channel viewed.
     */
    public int getPreviousChannelNumber() {
        return prefs.getInt("previous_channel_number", 0);
    }

    public long getPreviousPlaylistId() {
        return prefs.getLong("previous_playlist_id", -1);
    }

    public void setPreviousChannel(int number, long playlistId) {
        prefs.edit()
                .putInt("previous_channel_number", number)
                .putLong("previous_playlist_id", playlistId)
                .apply();
    }

    public boolean isShowChannelNumbers() {
        return prefs.getBoolean("show_channel_numbers", false);
    }

    /**
     * Last category that was viewed.
     *
     * @param category Category
     */
    public void setLastCategory(Page category) {
        // Stores the category as JSON, which getStartPage reads back when the start option selects
        // the last category.
        prefs.edit().putString("last_category", category.toJson()).apply();
    }

    /**
     * Start page to display. Allowed values are: <ul>
     *     <li>Channels</li>
     *     <li>Favorites</li>
     *     <li>All channels</li>
     *     <li>Categories</li>
     * </ul>
     */
    public Page getStartPage() {
        String option = prefs.getString("start_page",
                IptvApplication.fromContext(context).getComponent2().getDefaultStartPage());
        // Any option other than the three named cases, including the component's default option,
        // restores the last viewed category from JSON. It falls back to all channels when nothing
        // is stored or Page.fromJson returns null.
        switch (option) {
            default:
                String json = prefs.getString("last_category", null);
                Page category = Page.fromJson(json);
                if (category == null)
                    category = Page.allChannels();
                return category;
            case "all_channels":
                return Page.allChannels();
            case "favorites":
                return Page.favorites();
            case "categories":
                return Page.categories();
        }
    }

    public boolean isCheckWifiState() {
        return prefs.getBoolean("check_wifi_state", true);
    }

    public void setCheckWifiState(boolean value) {
        prefs.edit().putBoolean("check_wifi_state", value).apply();
    }

    public boolean isPlaybackRecentlyFailed() {
        long lastFailedTime = prefs.getLong("playback_failed_time", 0);

        // Recent means within one hour: a failure stored at time t counts until t + 3,600,000 ms.
        // The cleared value 0 never counts as recent.
        return lastFailedTime + AlarmManager.INTERVAL_HOUR > System.currentTimeMillis();
    }

    public void setPlaybackFailedTime(boolean failed) {
        // Passing false stores 0, which isPlaybackRecentlyFailed treats as never failed.
        prefs.edit().putLong("playback_failed_time", failed
                ? System.currentTimeMillis()
                : 0L).apply();
    }

    public boolean isCustomUpdatesEnabled() {
        return prefs.getBoolean("enable_custom_updates", true);
    }

    public void setCustomUpdatesEnabled(boolean value) {
        prefs.edit()
                .putBoolean("enable_custom_updates", value).apply();
    }

    public boolean isInternalPlayer() {
        // Inverts the use_external_player flag, which the constructor stores if it is missing.
        return !prefs.getBoolean("use_external_player", false);
    }

    public boolean isCastTranscodingEnabled() {
        return prefs.getBoolean("cast_transcoding_enabled", true);
    }

    public void setCastTranscodingEnabled(boolean neverAsk) {
        prefs.edit().putBoolean("cast_transcoding_enabled", true).apply();
        if (neverAsk) {
            prefs.edit().putBoolean("chromecast_transcoding_enabled_never_ask", true).apply();
        }
    }

    public boolean isChromecastEnabled() {
        return prefs.getBoolean("chromecast_enabled", true);
    }

    public int getIconsBackgroundColor() {
        String iconsBackground = prefs.getString("icons_background", "transparent");
        // The stored name is looked up in the three-entry color map, and the boxed value is
        // unboxed to int.
        return (int) ICON_BACKGROUND_COLORS.get(iconsBackground);
    }

    public boolean shouldShowOnboarding() {
        // A missing key or a stored 0 means onboarding has not been completed.
        return prefs.getLong("leanback_onboarding_completed", 0) == 0;
    }

    public void setLeanbackOnboardingCompleted() {
        // Stores the current time as the completion marker, so shouldShowOnboarding returns false
        // from then on.
        prefs.edit().putLong("leanback_onboarding_completed", currentTimeMillis()).apply();
    }

    public boolean isTvOrLeanback() {
        UiMode uiMode = getUiMode();
        return uiMode == UiMode.TV || uiMode == UiMode.LEANBACK;
    }

    public void setLeanbackUserLongClicked() {
        // Any nonzero timestamp here stops shouldShowLongClickIntro from showing the intro again
        // after a week.
        prefs.edit().putLong("leanback_user_long_clicked", currentTimeMillis()).apply();
    }

    public boolean shouldShowLongClickIntro() {
        long leanbackCompleted = prefs.getLong("leanback_long_click_intro_completed", 0);
        boolean leanbackNeverCompleted = (leanbackCompleted == 0);
        // 604800000 ms is seven days. The intro shows if it was never completed, or if it was
        // completed over a week ago and the user has not long-clicked yet. For example, an intro
        // completed 8 days ago with no long click is shown again.
        boolean leanbackAtMostWeekAgo = (leanbackCompleted < currentTimeMillis() - 604800000L);
        boolean userLeanbackLongClicked = prefs.getLong("leanback_user_long_clicked", 0) > 0;
        return leanbackNeverCompleted || (leanbackAtMostWeekAgo && !userLeanbackLongClicked);
    }

    public void setLeanbackLongClickIntroCompleted() {
        prefs.edit().putLong("leanback_long_click_intro_completed", currentTimeMillis()).apply();
    }

    public boolean isMigrationToIconsInternalStoragePending() {
        // Only the presence of the marker key is checked here; its value is not read.
        return !prefs.contains("migration_icons_to_internal_stroage");
    }

    public int getHardwareAcceleration() {
        // The default mode is 1 on API 19 and below and 2 on later versions; modes are stored by
        // name.
        String mode = prefs.getString("hardware_acceleration",
                HardwareAccelerationModes.modeName(
                        android.os.Build.VERSION.SDK_INT <= 19 ? 1 : 2));

        return HardwareAccelerationModes.parseMode(mode);
    }

    public DecoderType getVideoDecoderMode() {
        DecoderType decoderType = DecoderType.AUTO;
        // Maps the acceleration mode's ordinal to a decoder: 1 and 3 select HARDWARE_PLUS, 2
        // selects SOFTWARE, and 0 or any other ordinal leaves AUTO.
        switch(ActionCodes.ordinal(getHardwareAcceleration())) {
            case 0:
                break;
            case 1:
            case 3:
                decoderType = DecoderType.HARDWARE_PLUS;
                break;
            case 2:
                decoderType = DecoderType.SOFTWARE;
                break;
        }
        return decoderType;
    }

    /**
     * The address of the custom ads' config file; "custom_ad_config_url" points it at another
     * server.
     */
    public String getCustomAdConfigUrl(String defaultUrl) {
        return prefs.getString("custom_ad_config_url", defaultUrl);
    }

    /**
     * The address of the channel icon map; "icon_map_url" points it at another server.
     */
    public String getIconMapUrl(String defaultUrl) {
        return prefs.getString("icon_map_url", defaultUrl);
    }

    public void setLastCustomAdConfigUpdate(long value) {
        prefs.edit().putLong("last_custom_ad_config_update", value).apply();
    }

    public long getLastCustomAdConfigUpdate() {
        return prefs.getLong("last_custom_ad_config_update", 0);
    }

    public ChannelsViewMode getChannelsViewMode() {
        // -1 means the int key is absent; that value, or any value out of range, leads to the
        // migration below.
        int mode = prefs.getInt("channels_view_mode", -1);
        ChannelsViewMode[] modes = ChannelsViewMode.values();
        if (mode >= 0 && mode < modes.length) {
            return modes[mode];
        }

        // A true list_view_mode forces List; otherwise the component's default view mode is used.
        // The result is stored by ordinal and the old key removed, so this branch runs only until
        // a valid value is saved.
        boolean listViewMode = prefs.getBoolean("list_view_mode", false);
        ChannelsViewMode viewMode = IptvApplication.fromContext(context).getComponent2().getDefaultChannelsViewMode();
        if (listViewMode) {
            viewMode = ChannelsViewMode.List;
        }

        // Remove the old key we don't need anymore
        prefs.edit().remove("list_view_mode").apply();
        // Save the new settings key
        prefs.edit().putInt("channels_view_mode", viewMode.ordinal()).apply();

        return viewMode;
    }

    public boolean isChannelListContentAll() {
        return "channel_list_content_all".equals(prefs.getString("channel_list_content",
                "channel_list_content_category"));
    }

    public ChannelsSortMode getChannelsSortMode(boolean favorites) {
        String key = favorites ? "favorites_channels_sort_mode" : "channels_sort_mode";
        // Values are stored through getValue, which equals the ordinal for all four modes, so they
        // index values() directly. A missing key reads as 0 and gives Number even for favorites.
        // Only an out-of-range int falls back to Manual for favorites and Number otherwise.
        int mode = prefs.getInt(key, 0);
        ChannelsSortMode[] modes = ChannelsSortMode.values();
        if (mode >= 0 && mode < modes.length) {
            return modes[mode];
        }
        return favorites ? ChannelsSortMode.Manual : ChannelsSortMode.Number;
    }

    public void setChannelsSortMode(ChannelsSortMode mode, boolean favorites) {
        prefs.edit()
                .putInt(favorites ? "favorites_channels_sort_mode" : "channels_sort_mode",
                        mode.getValue())
                .apply();
    }

    public void setChannelsViewMode(ChannelsViewMode viewMode) {
        // Stored by ordinal, so reordering the enum constants changes what saved values mean.
        prefs.edit()
                .putInt("channels_view_mode", viewMode.ordinal())
                .apply();
    }

    /**
     * Each value must stay equal to its ordinal, because getChannelsSortMode reads stored values
     * back by index into values().
     */
    public enum ChannelsSortMode {
        Number(0),
        Name(1),
        Url(2),
        Manual(3);

        private final int value;

        ChannelsSortMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ChannelsViewMode {
        List(R.drawable.ic_view_list_white_24dp),
        Grid(R.drawable.ic_view_grid_white_24dp),
        Tile(R.drawable.ic_view_module_white_24dp);

        private final @DrawableRes int iconRes;

        ChannelsViewMode(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
        }

        public @DrawableRes int getIconRes() {
            return iconRes;
        }
    }

    public enum ClockMode {
        NO("no_clock", R.string.preference_show_clock_never),
        UI("ui", R.string.preference_show_clock_with_ui),
        ALWAYS("always", R.string.preference_show_clock_always);

        private final String key;
        private final @StringRes int titleRes;

        ClockMode(String key, @StringRes int titleRes) {
            this.key = key;
            this.titleRes = titleRes;
        }

        /**
         * Returns null for an unknown or null key; getClockMode substitutes NO.
         */
        public static ClockMode fromKey(String key) {
            for (ClockMode v : values()) {
                if (v.key.equals(key)) {
                    return v;
                }
            }
            return null;
        }

        public String getKey() {
            return key;
        }

        public String getTitle(Context context) {
            return context.getString(titleRes);
        }

    }

    // Режимы прокрутки каналов в плеере
    public enum DpadSwitchMode {
        /**
         * D-pad down and channel-up go forward; D-pad up and channel-down go back; page keys are
         * left to default handling.
         */
        UP_DOWN("dpad_switch_channels") {

            @Override
            public Boolean handleKeyCode(int code) {
                switch (code) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_CHANNEL_UP:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_CHANNEL_DOWN:
                        return false;
                    default:
                        return null;
                }
            }
        },
        RIGHT_LEFT("dpad_switch_channels_right_left") {
            @Override
            public Boolean handleKeyCode(int code) {
                switch (code) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_PAGE_UP:
                    case KeyEvent.KEYCODE_CHANNEL_UP:
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_PAGE_DOWN:
                    case KeyEvent.KEYCODE_CHANNEL_DOWN:
                        return false;
                    default:
                        return null;
                }
            }
        },
        /**
         * DOWN_UP is the stored default: the up keys (D-pad, page, channel) go forward and the
         * down keys go back.
         */
        DOWN_UP("dpad_switch_channels_reverse") {
            @Override
            public Boolean handleKeyCode(int code) {
                switch (code) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_PAGE_DOWN:
                    case KeyEvent.KEYCODE_CHANNEL_DOWN:
                        return false;
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_PAGE_UP:
                    case KeyEvent.KEYCODE_CHANNEL_UP:
                        return true;
                    default:
                        return null;
                }
            }
        },
        /**
         * Never switches; every key code is left to default handling.
         */
        DISABLED("dpad_switch_channels_disabled") {
            @Override
            public Boolean handleKeyCode(int code) {
                return null;
            }
        };

        private final String preferenceKey;

        DpadSwitchMode(@NonNull String preferenceKey) {
            this.preferenceKey = preferenceKey;
        }

        /**
         * Returns null for an unknown or null key.
         */
        public static DpadSwitchMode fromPreferenceKey(String key) {
            for (DpadSwitchMode v : values()) {
                if (v.preferenceKey.equals(key)) {
                    return v;
                }
            }
            return null;
        }

        /**
         * @return true if should switch pages forward, false if should switch pages backward and
         *         null if should handle this event by default or ignore.
         */
        public Boolean handleKeyCode(int keyCode) {
            return null;
        }

        public String getPreferenceKey() {
            return preferenceKey;
        }
    }

    public enum UiMode {
        MOBILE("mobile"),
        TV("tv"),
        LEANBACK("leanback");

        private final String value;

        UiMode(String value) {
            this.value = value;
        }

        /**
         * Unlike the other lookups in this class this throws IllegalStateException on an unknown
         * value, including null, instead of returning null.
         */
        public static UiMode fromValue(String val) {
            for (UiMode value : values()) {
                if (value.value.equals(val)) {
                    return value;
                }
            }
            throw new IllegalStateException();
        }

        public String getValue() {
            return value;
        }
    }
}
