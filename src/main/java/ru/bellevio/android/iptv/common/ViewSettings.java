/*
 * Holds the default options for the channel screens: grid view, the all-channels start page, more
 * disabled and playlists expanded. The inner SettingsBuilder, whose constructor is
 * package-private, changes these values in place through chained calls.
 */
package ru.bellevio.android.iptv.common;

import ru.bellevio.android.iptv.common.util.Preferences;

public final class ViewSettings {
    private Preferences.ChannelsViewMode viewMode = Preferences.ChannelsViewMode.Grid;
    private String categoryKey = "all_channels";
    private boolean filtered = false;
    private boolean grouped = true;

    public Preferences.ChannelsViewMode getDefaultChannelsViewMode() {
        return viewMode;
    }

    public String getDefaultStartPage() {
        return categoryKey;
    }

    public boolean isMoreEnabled() {
        return filtered;
    }

    public boolean isPlaylistsExpanded() {
        return grouped;
    }

    /**
     * Non-static inner class, so each builder writes to the ViewSettings instance it was created
     * from.
     */
    public final class SettingsBuilder {
        SettingsBuilder() {}

        public final SettingsBuilder lastCategory() {
            categoryKey = "last_category";
            return this;
        }

        public final SettingsBuilder tileMode() {
            viewMode = Preferences.ChannelsViewMode.Tile;
            return this;
        }

        public final SettingsBuilder filter() {
            filtered = true;
            return this;
        }
        /**
         * Sets grouped to false, so isPlaylistsExpanded then returns false.
         */
        public final SettingsBuilder group() {
            grouped = false;
            return this;
        }
    }
}
