/*
 * Opens, creates and imports playlists for a host activity, then records them in the database and
 * hands off to playback through an ads controller. onPlaylist queues a TaskRunnable on a
 * one-thread executor, which calls loadPlaylist. loadPlaylist runs the URL through a progress
 * helper: its action launches the playlist and its ConfirmConsumer receives the outcome.
 * addPlaylistFromUrl builds or reuses currentPlaylist and saves its settings, after which
 * importFromUri works out a display name and runs PlaylistUpdater on a fresh single-thread
 * executor. fetchAndPlay and markLoadedAndRun save or mark a playlist, then on the UI thread close
 * a PlaylistsActivity host and show an ad for the playback target.
 */
package app.playlist;

import android.net.Uri;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

import adloader.AdLoaderListener;
import app.channel.dao.Channel;
import app.channel.dao.ChannelDetails;
import app.database.PlaylistManager;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playback2.StreamResolver;
import app.util.StringUtils;
import playlist.update.PlaylistUpdater;

import com.secuoia.player.R;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.bellevio.android.iptv.PlayerApplication;
import ru.bellevio.android.iptv.PlaylistsActivity;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.PlaylistListener;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;
import ru.bellevio.android.iptv.common.util.PlaylistLauncher;
import ru.bellevio.android.iptv.common.util.UrlHelper;
import ru.bellevio.player.local.UserMediaPlaylist;

public class PlaylistOpener
implements PlaylistListener {

    /**
     * Core size 0, maximum 1, with an unbounded queue, so tasks run one at a time in submission
     * order, and the single thread ends after 60 idle seconds.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    private final FragmentActivity activity;
    // not created if playlist exists
    private Playlist currentPlaylist;

    public PlaylistOpener(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * An overridable hook: a subclass can return a different UrlLoader, as long as it runs the
     * action and reports a Boolean to the callback.
     */
    protected UrlLoader createProgressHelper(FragmentActivity activity, Runnable action, Consumer<Boolean> callback) {
        return new PlaylistLoader(activity, action, callback);
    }

    /**
     * A playlist set here is reused by addPlaylistFromUrl instead of a new one being built.
     */
    public final void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    public static void closeAndShowDialog(PlaylistOpener loader, IptvApplication app, PlaybackTarget data) {
        // Only a PlaylistsActivity host is finished before the ad; any other host activity stays
        // open.
        if (loader.activity instanceof PlaylistsActivity) {
            loader.activity.finish();
        }
        // The application must be a PlayerApplication, or this cast throws ClassCastException.
        AdLoaderListener adsController = ((PlayerApplication) app).createAdsController(loader.activity);
        adsController.showAd(data);
    }

    public static void importFromUri(PlaylistOpener loader, String url, String name, IptvApplication app, Playlist playlist) {
        Objects.requireNonNull(loader);
        // A supported URL is parsed as it is; anything else is treated as a local path, so
        // "/sdcard/lists/tv.m3u" becomes a file URI.
        Uri uri = UrlHelper.isSupportedUrl(url) ? Uri.parse(url) : Uri.fromFile(new File(url));
        String displayName = name;
        // With no name given, the last path segment is used, so "/sdcard/lists/tv.m3u" gives
        // "tv.m3u"; a URI with no path segments keeps its whole string.
        if (StringUtils.isEmpty(displayName)) {
            displayName = uri.toString();
            List<String> segments = uri.getPathSegments();
            if (!segments.isEmpty()) {
                displayName = segments.get(segments.size() - 1);
            }
        }
        PlaylistUpdater updater = new PlaylistUpdater(loader.activity);
        // The name is copied into an effectively final local so the lambda can capture it.
        String finalDisplayName = displayName;
        Consumer callback = new PlaylistLoadConsumer(loader, uri, playlist, app);
        // Each import gets its own executor; calling shutdown straight after execute still lets
        // the queued task finish, and then the thread ends.
        ExecutorService importExecutor = Executors.newSingleThreadExecutor();
        importExecutor.execute(() ->
                PlaylistUpdater.updatePlaylistInfo(updater, playlist, finalDisplayName, url, callback));
        importExecutor.shutdown();
    }

    public static void addPlaylistFromUrl(PlaylistOpener loader, String url, String playlistName) {
        // When no playlist was set, one with the default name and a generated user URL is built
        // and kept in the field for later calls.
        if (loader.currentPlaylist == null) {
            loader.currentPlaylist = new Playlist();
            loader.currentPlaylist.setName(loader.activity.getString(R.string.playlist_default_name));
            loader.currentPlaylist.setUrl(UserMediaPlaylist.createUserUrl());
        }
        IptvApplication app = IptvApplication.fromActivity(loader.activity);
        Objects.requireNonNull(app.getComponent2());
        DatabaseTasks databaseTasks = new DatabaseTasks(loader.activity);
        // After the settings are saved, the callback imports the URL into the saved playlist; 251
        // is the same figure that FragmentUpdateTask checks visible playlists against.
        databaseTasks.updatePlaylistSettings(
                loader.currentPlaylist,
                playlist -> importFromUri(loader, url, playlistName, app, playlist),
                251
        );
    }

    public static void markLoadedAndRun(PlaylistOpener loader, Playlist pendingPlaylist, IptvApplication app, PlaybackTarget playbackData) {
        AppDatabase db = AppDatabase.getInstance(loader.activity);
        PlaylistDao dao = db.playlistDao();
        // The status write runs on the caller's thread; only the finish-and-ad step is posted to
        // the UI thread.
        dao.setStatus(pendingPlaylist.getId(), Playlist.Status.LOADED);
        loader.activity.runOnUiThread(() -> closeAndShowDialog(loader, app, playbackData));
    }

    public static void fetchAndPlay(PlaylistOpener loader, Uri uri, Playlist playlist, int requestCode, IptvApplication app, Channel channelEntry) {
        // Only the channel is supplied; the other five ChannelDetails fields are null.
        ChannelDetails details = new ChannelDetails(channelEntry, null, null, null, null, null);
        PlaybackRequest playbackRequest = StreamResolver.createChannelFromEntry(loader.activity, details);
        PlaybackTarget playbackData = new PlaybackTarget(uri, playbackRequest);
        PlaylistManager dbManager = PlaylistManager.getInstance(loader.activity);
        // PlaylistSaveConsumer receives the save result together with the playback target built
        // above.
        dbManager.saveWithCallback(playlist, requestCode, new PlaylistSaveConsumer(loader, playlist, app, playbackData));
    }

    @Override
    public final void onPlaylist(Playlist playlist) {
        // Kind 0 of TaskRunnable calls loadPlaylist, which moves the work off the caller onto the
        // serial executor.
        executor.execute(new TaskRunnable(this, playlist, 0));
    }

    public static void showPlaylistActions(PlaylistOpener loader, Playlist playlist) {
        Objects.requireNonNull(loader);
        PlaylistLauncher launcher = new PlaylistLauncher(loader.activity);
        launcher.playPlaylist(loader.activity, playlist);
    }

    public static void loadPlaylist(PlaylistOpener loader, Playlist playlist) {
        Objects.requireNonNull(loader);
        String url = playlist.getUrl();
        String name = playlist.getName();

        // load(url) starts the helper. The action opens the playlist through PlaylistLauncher, and
        // ConfirmConsumer gets the Boolean result with the URL and name captured before the load.
        loader.createProgressHelper(loader.activity,
                () -> showPlaylistActions(loader, playlist),
                new ConfirmConsumer(loader, url, name))
                .load(url);
    }
}
