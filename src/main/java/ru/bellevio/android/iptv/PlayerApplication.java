/*
 * Application class that configures the shared IPTV base for this app. It limits startup work to
 * the main process, schedules creation of the default playlists, and turns off several init hooks.
 * It also supplies the concrete activities, dialogs, loaders, image loading and ad controller the
 * base asks for. Local media channels count as restricted and not allowed, and the playlist list
 * shows at most five enabled entries.
 */
package ru.bellevio.android.iptv;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import adloader.AdLoaderListener;
import adloader.ConsentAdLoader;
import adloader.DefaultAdLoader;

import app.ads.InterstitialAdController;
import app.ads.RandomSampler;

import config.Settings;

import app.icons.IconLoader;
import app.icons.IconMap;

import java.util.List;

import app.playlist.AddPlaylistFragment;
import app.playlist.LocalPlaylistLoader;
import app.playlist.MediaPlaylistType;
import app.playlist.PicassoImageLoader;
import app.playlist.PlaylistOpener;
import app.playlist.SpinnerLayoutHider;
import app.playlist.ThumbnailFetcher;

import com.squareup.picasso.Picasso;

import ru.bellevio.android.iptv.common.EditPlaylistDialog;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.PlaylistDelegate;
import ru.bellevio.android.iptv.common.PlaylistListener;
import ru.bellevio.android.iptv.common.StoreFactory;
import ru.bellevio.android.iptv.common.ViewSettings;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.loader.ImportManager;
import ru.bellevio.android.iptv.common.util.LiveDataUtils;
import ru.bellevio.android.iptv.common.util.PlayerUtils;
import ru.bellevio.android.iptv.common.util.VideoOrientation;
import ru.bellevio.player.local.FavoritesPlaylist;
import ru.bellevio.player.local.LocalMediaPlaylist;

public class PlayerApplication extends IptvApplication {

    /**
     * A playlist is regular when it is neither the local media playlist nor the favorites
     * playlist.
     */
    public static boolean isRegularPlaylist(final Playlist playlist) {
        return !LocalMediaPlaylist.isLocalPlaylist(playlist) && !FavoritesPlaylist.isFavoritesPlaylist(playlist);
    }


    @Override
    public final void onCreate() {

        // The current process name is found by matching this pid in the running-process list, so
        // it can be compared with the package name.
        final String packageName = getPackageName();
        final int myPid = android.os.Process.myPid();
        // "activity" is the system service name for ActivityManager.
        final List<ActivityManager.RunningAppProcessInfo> processes =
                ((ActivityManager) getSystemService("activity")).getRunningAppProcesses();
        // Only the main process initializes the application
        String processName = null;
        if (processes != null) {
            for (final ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == myPid) {
                    processName = info.processName;
                    break;
                }
            }
        }
        // A null name, from a missing list or no matching pid, also fails this check; only the
        // process named after the package goes on to initialize.
        if (!packageName.equals(processName)) {
            return;
        }

        super.onCreate();

        // The shared Settings abi field is set to a fixed value after base initialization.
        Settings.abi = "armv7";
        final String abi = Settings.abi;

        // Queued on every main-process start; the unique-work policy keeps only one request.
        InitialPopulatePlaylists.schedule(this);
    }

    @Override
    protected final void configureComponent(final ViewSettings.SettingsBuilder settings) {
        settings.filter();
        settings.group();
        settings.tileMode();
        settings.lastCategory();
    }

    /**
     * These overrides do not call super, so whatever the base does for services, features, EPG,
     * channels, modules and analytics is skipped for this app.
     */
    @Override
    public final void initServices() {
    }

    @Override
    public final void initFeatures() {
    }

    @Override
    public final void initEpg() {
    }

    @Override
    public final void initChannels() {
    }

    @Override
    public final void initModules() {

    }

    @Override
    public final void initAnalytics() {
    }

    @Override
    public final boolean isFreeVersion() {
        return false;
    }

    @Override
    public final boolean isRestricted(final long id) {
        // Ids that LocalMediaPlaylist treats as local are restricted, and isAllowed below gives
        // the opposite answer for the same id.
        return LocalMediaPlaylist.isLocalId(id);
    }

    @Override
    public final boolean isAllowed(long id) {
        return !LocalMediaPlaylist.isLocalId(id);
    }

    @Override
    public final Class<?> getPlayerActivityClass() {
        return CategoryActivity.class;
    }

    @Override
    public final Class<?> getChannelsActivityClass() {
        return SettingsActivity.class;
    }

    @Override
    public final Class<?> getLauncherActivityClass() {
        return BrowseActivity.class;
    }

    @Override
    public final EditPlaylistDialog createConfig() {
        return new SpinnerLayoutHider();
    }

    @Override
    public final ImportManager createLoader() {
        return new LocalPlaylistLoader(this);
    }

    @Override
    public final StoreFactory createUiFactory() {
        // Both icon loaders are built identically, each a new Picasso-based loader over
        // IconMap.getInstance for the given context.
        return new StoreFactory() {

            @Override
            public final IconLoader createDatabase(@NonNull final Context context) {
                return new PicassoImageLoader(context, IconMap.getInstance(context));
            }

            @Override
            public final IconLoader createStore(@NonNull final Context context) {
                return new PicassoImageLoader(context, IconMap.getInstance(context));
            }

            @NonNull
            @Override
            public final Picasso.Builder wrapListener(@NonNull Picasso.Builder builder) {
                // Adds a handler built on the content resolver, so Picasso can also serve
                // thumbnail requests, then returns the same builder.
                builder.addRequestHandler(new ThumbnailFetcher(PlayerApplication.this.getContentResolver()));
                return builder;
            }
        };
    }

    @Override
    public final DialogFragment createDialog() {
        return new AddPlaylistFragment();
    }

    @Override
    public final PlaylistListener createPlaylistOpener(FragmentActivity activity) {
        return new PlaylistOpener(activity);
    }

    @Override
    public final String getUserAgent() {
        return VideoOrientation.getPreferenceKey(2);
    }

    @Override
    public final PlaylistDelegate createRepository() {
        return new MediaPlaylistType();
    }

    @Override
    public final LiveData<List<Playlist>> mapPlaylists(final LiveData<List<Playlist>> playlistsLiveData) {
        // Recomputed on each change of the source list: disabled playlists are dropped first, then
        // at most five are kept, so seven enabled playlists show only the first five.
        return Transformations.map(playlistsLiveData, (playlists) ->
                LiveDataUtils.firstN(LiveDataUtils.filterEnabledPlaylists(playlists), 5));
    }

    @Override
    public final String transform(final String token) {
        // Replaces one fixed contact address with another wherever it appears in the token; all
        // other text is unchanged.
        return token.replace("contact@app-one.example", "contact@app-two.example");
    }

    @Override
    public final void playStream(Activity activity, String streamUrl, final long playlistId, final long channelId) {
        // Opening a channel goes to the schedule screen, passing the given text, playlist id and
        // channel id.
        ScheduleActivity.launch(activity, streamUrl, playlistId, channelId);
    }

    @NonNull
    public final AdLoaderListener createAdsController(@NonNull final FragmentActivity context) {
        AdLoaderListener adIntegration = new DefaultAdLoader(context);
        if (PlayerUtils.isTelevision(context) && RandomSampler.shouldSample()) {
            adIntegration = new InterstitialAdController(context, adIntegration);
        }

        return new ConsentAdLoader(context, adIntegration);
    }
}
