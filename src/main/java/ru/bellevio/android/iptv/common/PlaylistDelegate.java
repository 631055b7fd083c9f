/*
 * Default rules for how playlists are named, shown, filtered and handled. Most methods return a
 * fixed answer that a subclass can override. A few do real work: getPlaylistName derives a name
 * from the URL, parseUri tells URLs from file paths, needsStoragePermission checks the platform
 * version, and removePlaylist deletes a database row.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.core.util.Consumer;

import app.channel.dao.ChannelDetails;
import app.util.StringUtils;

import com.secuoia.player.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.util.UrlHelper;

public class PlaylistDelegate {
    public String getLoadErrorMessage(final Context context, final String url) {
        // The message resource is a format string that receives the URL as its argument.
        return String.format(context.getString(R.string.cannot_load_playlist_from_file), url);
    }

    public String getCategoriesTitle(final Context context, final @Nullable Playlist activePlaylist) {
        return context.getString(R.string.categories);
    }

    public String getPlaylistTitle(final Playlist playlist) {
        // The URL itself serves as the title.
        return playlist.getUrl();
    }

    public Playlist getDefaultPlaylist(final Context context) {
        // null means there is no built-in playlist by default.
        return null;
    }

    @DrawableRes
    public int getPlaylistIcon(final Playlist playlist) {
        // UrlHelper.isLocalUrl picks the file icon for local URLs and the link icon for all
        // others.
        return UrlHelper.isLocalUrl(playlist.getUrl()) ? R.drawable.ic_file_white_36dp : R.drawable.ic_link_white_36dp;
    }

    public String getDefaultPlaylistName(final Context context, final String url, String name) {
        // Delegates to getPlaylistName, so overriding that method also changes this result.
        return getPlaylistName(context, url, name);
    }

    public List<Playlist> filterPlaylists(List<Playlist> playlists) {
        // Returns the same list unfiltered.
        return playlists;
    }

    public boolean isPlaylistVisible(@Nullable Playlist selectedChannel) {
        return true;
    }

    @PluralsRes
    public int getChannelsPlural(long activeCategoryChannels) {
        return R.plurals.plurals_channels;
    }

    /**
     * Whether the channels of this playlist (null: none active) have a TV guide.
     */
    public boolean isEpgSupported(@Nullable final Playlist playlist) {
        return true;
    }

    /**
     * Whether the playlist holds channels rather than other media.
     */
    public boolean hasChannels(final Playlist playlist) {
        return true;
    }

    public Uri parseUri(final String data) {
        // Strings that UrlHelper does not accept as URLs are treated as file paths and become
        // file: URIs.
        return UrlHelper.isSupportedUrl(data) ? Uri.parse(data) : Uri.fromFile(new File(data));
    }

    public String getPlaylistName(final Context context, final String url, final String name) {
        if (StringUtils.isEmpty(name)) {
            Uri uri = Uri.parse(url);
            String segment = uri.getLastPathSegment();
            if (StringUtils.isEmpty(segment)) {
                segment = uri.getHost();
                return segment == null ? "" : segment;
            } else {
                return segment;
            }
        } else {
            return name;
        }
    }

    public boolean handleUri(final Context context, final Uri uri, final Consumer<Playlist> action) {
        return false;
    }

    /**
     * True for the playlist that holds the favourite channels; only kinds of app that keep one
     * have it.
     */
    public boolean isFavorites(final Playlist playlist) {
        return false;
    }

    public boolean canEditPlaylist(final Playlist iptvOrgPlaylist) {
        return false;
    }

    public boolean isPlaylistSelectable(final Playlist playlist) {
        return true;
    }

    public boolean isSourceAvailable(final ChannelDetails mainActivity) {
        // By default, a channel's favourite flag serves as its availability.
        return mainActivity.isFavorite();
    }

    public boolean canRefreshPlaylist(final Playlist playlist) {
        return false;
    }

    public boolean isCustomScheme(final String scheme) {
        return false;
    }

    public boolean needsStoragePermission(final long playlistId, final String url) {
        // True only below Android Q (API 29) and only for URLs flagged by Playlist.isInvalidUrl;
        // playlistId is not consulted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && Playlist.isInvalidUrl(url);
    }

    public void removePlaylist(final Context context, final int position) {
        AppDatabase database = AppDatabase.getInstance(context);
        // position is passed to deleteById as the row id.
        database.playlistDao().deleteById(position);
    }
}
