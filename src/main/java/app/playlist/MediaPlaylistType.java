package app.playlist;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.core.util.Consumer;

import com.secuoia.player.R;

import java.util.ArrayList;
import java.util.List;

import app.channel.dao.ChannelDetails;
import app.database.PlaylistManager;
import media.MediaFiles;
import ru.bellevio.android.iptv.common.CurrentProgramManager;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.PlaylistDelegate;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.player.local.FavoritesPlaylist;
import ru.bellevio.player.local.LocalMediaPlaylist;
import ru.bellevio.player.local.UserMediaPlaylist;

public final class MediaPlaylistType extends PlaylistDelegate {

    @Override
    public final boolean canEditPlaylist(@Nullable Playlist playlist) {
        // Null is not editable, and of the special kinds only user and favorites playlists are
        // editable, not the local one.
        return playlist != null && (UserMediaPlaylist.isUserPlaylist(playlist) || FavoritesPlaylist.isFavoritesPlaylist(playlist));
    }

    @Override
    public final boolean isFavorites(@NonNull Playlist playlist) {
        return FavoritesPlaylist.isFavoritesPlaylist(playlist);
    }

    @Override
    public final int getPlaylistIcon(@NonNull Playlist playlist) {
        // The checks run in this order, so a playlist matching more than one gets the first
        // matching icon.
        if (LocalMediaPlaylist.isLocalPlaylist(playlist)) {
            return R.drawable.ic_devices_36;
        } else if (FavoritesPlaylist.isFavoritesPlaylist(playlist)) {
            return R.drawable.ic_star;
        } else if (UserMediaPlaylist.isUserPlaylist(playlist)) {
            return R.drawable.ic_link_white_36dp;
        }

        return super.getPlaylistIcon(playlist);
    }

    @Override
    public final boolean isPlaylistVisible(@Nullable Playlist m) {
        // Hides null, local and user playlists; favorites and ordinary playlists stay visible.
        return m != null && !LocalMediaPlaylist.isLocalPlaylist(m) && !UserMediaPlaylist.isUserPlaylist(m);
    }

    /**
     * Returns true only when it has started an asynchronous load; false tells the caller the URI
     * was not taken. For example, a file: URL that MediaFiles.isMediaFile accepts is loaded while
     * favorites is current, but not while an ordinary playlist is.
     */
    @Override public final boolean handleUri(@NonNull Context context, @NonNull Uri data, @NonNull Consumer<Playlist> listener) {
        String url = data.toString();

        if (URLUtil.isFileUrl(url) && MediaFiles.isMediaFile(url)) {
            Playlist current = CurrentProgramManager.getInstance().getPlaylist();

            if (LocalMediaPlaylist.isLocalPlaylist(current) || UserMediaPlaylist.isUserPlaylist(current) || FavoritesPlaylist.isFavoritesPlaylist(current)) {
                // The URL is wrapped in a fresh, unsaved Playlist, and the listener receives
                // whatever PlaylistManager.loadAsync produces.
                Playlist playlist = new Playlist();
                playlist.setUrl(url);

                PlaylistManager manager = PlaylistManager.getInstance(context);

                IptvApplication app = (IptvApplication) context.getApplicationContext();

                int defaultValue = IptvApplication.DEFAULT_VALUE;

                Object appComponent = app.getComponent2();

                manager.loadAsync(playlist, listener);

                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean canRefreshPlaylist(@NonNull Playlist playlist) {
        // A null id, as on an unsaved playlist, can be refreshed; only local ids and favorites
        // cannot.
        Long playlistId = playlist.getId();

        // -2 is the id of the favorites playlist.
        if (playlistId != null && (LocalMediaPlaylist.isLocalId(playlistId) || -2L == playlistId)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final boolean isCustomScheme(@Nullable String scheme) {
        // The scheme counts as custom only while the current playlist is the local one and
        // MediaFiles.isMediaFile accepts the scheme string.
        final Playlist p = CurrentProgramManager.getInstance().getPlaylist();

        return p != null && LocalMediaPlaylist.isLocalPlaylist(p) && MediaFiles.isMediaFile(scheme);
    }

    @Nullable
    @Override
    public final Uri parseUri(@Nullable String url) {
        return (url != null && url.startsWith("user://")) || "favorites://".equals(url) ? Uri.parse(url) : super.parseUri(url);
    }

    @Override public final boolean needsStoragePermission(long playlistId, @Nullable String url) {
        // Local ids always need storage permission; any other id is left to the superclass.
        return isLocalId(playlistId) || super.needsStoragePermission(playlistId, url);
    }

    @NonNull
    @Override public final String getPlaylistName(@NonNull Context context, @NonNull String url, @Nullable String defaultPlaylist) {
        // The local name is the device string formatted with Build.MODEL; the LocalMediaPlaylist
        // created beforehand is discarded.
        if (isLocalUrl(url)) {
            new LocalMediaPlaylist();
            return context.getString(R.string.device, Build.MODEL);
        } else if ("favorites://".equals(url)) {
            return (new FavoritesPlaylist(context)).getName();
        }

        return super.getPlaylistName(context, url, defaultPlaylist);
    }

    @NonNull
    @Override public final String getDefaultPlaylistName(@NonNull Context context, @Nullable String url, @Nullable String providedName) {
        // Unlike getPlaylistName, the local default is the bare Build.MODEL; unmatched URLs go to
        // super.getPlaylistName with providedName as the default.
        if (isLocalUrl(url)) {
            new LocalMediaPlaylist();
            return Build.MODEL;
        } else if ("favorites://".equals(url)) {
            return (new FavoritesPlaylist(context)).getName();
        }

        return super.getPlaylistName(context, url, providedName);
    }

    @NonNull
    @Override
    public final String getPlaylistTitle(@NonNull Playlist playlist) {
        // Ordinary playlists use their URL as the title, and the three special kinds get an empty
        // string.
        return !LocalMediaPlaylist.isLocalPlaylist(playlist) && !UserMediaPlaylist.isUserPlaylist(playlist) && !FavoritesPlaylist.isFavoritesPlaylist(playlist) ? playlist.getUrl() : "";
    }

    @Override
    public final boolean isSourceAvailable(@NonNull ChannelDetails channelDetails) {
        // A channel counts as available when it belongs to the favorites playlist (id -2) or is
        // itself marked favorite.
        return -2L == channelDetails.getChannel().getPlaylistId() || channelDetails.isFavorite();
    }

    @NonNull
    @Override public final String getCategoriesTitle(@NonNull Context context, @Nullable Playlist playlist) {
        // Local and user playlists list "media" where others list "categories"; null gets
        // "categories".
        return context.getString(playlist != null && (LocalMediaPlaylist.isLocalPlaylist(playlist) || UserMediaPlaylist.isUserPlaylist(playlist)) ? R.string.media : R.string.categories);
    }

    @NonNull
    @Override
    public final Playlist getDefaultPlaylist(@NonNull Context context) {
        return new FavoritesPlaylist(context);
    }

    @PluralsRes
    @Override public final int getChannelsPlural(long playlistId) {
        // Local ids count items with the media plural and all others with the channels plural.
        return isLocalId(Long.valueOf(playlistId)) ? R.plurals.plurals_media : R.plurals.plurals_channels;
    }

    @NonNull
    @Override public final List<Playlist> filterPlaylists(@NonNull List<Playlist> playlists) {
        List<Playlist> result = new ArrayList<>(playlists.size());

        for (Playlist p : playlists) {
            if (UserMediaPlaylist.isUserPlaylist(p)) {
                result.add(p);
            }
        }

        return result;
    }

    @Override
    public final void removePlaylist(@NonNull Context context, int playlistId) {
        // Removal here only trims the history for that id through the DAO.
        AppDatabase.getInstance(context).playlistDao().trimHistory(playlistId);
    }

    @NonNull
    @Override public final String getLoadErrorMessage(@NonNull Context context, @Nullable String scheme) {
        return isLocalUrl(scheme) ? context.getString(R.string.file_permission_needed_content) : super.getLoadErrorMessage(context, scheme);
    }

    private boolean isLocalUrl(@Nullable String scheme) {
        return "local://".equals(scheme);
    }

    public final boolean isLocalId(Long id) {
        return LocalMediaPlaylist.isLocalId(id);
    }
}
