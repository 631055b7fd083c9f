/*
 * Base Application class for the player: it sets up process-wide services and leaves app-specific
 * parts to subclasses. Subclasses supply the activity classes, stream playback and the init hooks.
 * Overridable factory methods give default repositories, dialogs, loaders and UI factories.
 * attachBaseContext runs first: it localizes the context and installs logging, MultiDex, the
 * import helper and a connectivity receiver. onCreate then builds the ViewSettings, lets the
 * subclass configure it, and starts the logger backend, WorkManager, playback binding and
 * services. Static helpers cast a Context's or Activity's application to this type, so they
 * require every host app to extend it.
 */
package ru.bellevio.android.iptv.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.multidex.MultiDex;
import androidx.work.WorkManager;

import java.util.List;
import java.util.Objects;

import app.channel.dao.ChannelsViewModel;
import logging.FirebaseLogBackend;
import logging.Logger;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.loader.ImportManager;
import ru.bellevio.android.iptv.common.player.PlaybackServiceConnector;
import ru.bellevio.android.iptv.common.player.VideoViewModel;
import ru.bellevio.android.iptv.common.util.ActivityLauncher;
import ru.bellevio.android.iptv.common.util.ImportHelper;
import ru.bellevio.android.iptv.common.util.InetReceiver;
import ru.bellevio.android.iptv.common.util.LiveDataUtils;
import ru.bellevio.android.iptv.common.util.LocaleUtils;
import ru.bellevio.android.iptv.common.util.LogcatLogger;
import ru.bellevio.android.iptv.common.util.PlaylistLauncher;
import ru.bellevio.android.iptv.common.util.VideoOrientation;
import startup.ServiceInitializer;

public abstract class IptvApplication extends Application {

    /**
     * Constant zero, assigned in the static initializer below and read by activities in this
     * package.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public abstract void playStream(Activity activity, String url, long playlistId, long channelId);

    public abstract Class<?> getChannelsActivityClass();

    public abstract Class<?> getPlayerActivityClass();

    public abstract Class<?> getLauncherActivityClass();

    /**
     * Returns whatever VideoOrientation.getPreferenceKey gives for 1; subclasses may override it.
     */
    public String getUserAgent() {
        return VideoOrientation.getPreferenceKey(1);
    }

    public StoreFactory createUiFactory() {
        return new UiFactory();
    }

    /**
     * Called once from onCreate with a builder bound to the ViewSettings just created, before the
     * logger, WorkManager and services start; the default leaves the settings unchanged.
     */
    protected void configureComponent(@NonNull ViewSettings.SettingsBuilder builder) {}

    private ViewSettings component;

    @Override
    protected final void attachBaseContext(Context base) {
        base = LocaleUtils.localizeContext(base);
        super.attachBaseContext(base);
        LogcatLogger.install();
        MultiDex.install(this);
        ImportHelper.initialize(this);
        try {
            // A failure here is caught and logged so that application startup still continues.
            registerReceiver(new InetReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        } catch (Exception e) {
            Logger.getInstance().logError("IptvApplication", "Error registering receiver ", e);
        }
    }

    /**
     * The provider is scoped to the activity, so repeated calls and configuration changes return
     * the same instance. fromActivity throws ClassCastException if the application is not an
     * IptvApplication. ChannelsViewModel.class is always requested and then cast to T.
     */
    public static <T extends ChannelsViewModel> T getViewModel(FragmentActivity activity) {
        ViewModelProvider provider = new ViewModelProvider(activity);
        Objects.requireNonNull(fromActivity(activity));
        return (T) provider.get(ChannelsViewModel.class);
    }

    public static VideoViewModel getPlayerViewModel(FragmentActivity activity) {
        ViewModelProvider provider = new ViewModelProvider(activity);
        Objects.requireNonNull(fromActivity(activity));
        return provider.get(VideoViewModel.class);
    }

    /**
     * Throws ClassCastException if the application context is not an IptvApplication.
     */
    public static IptvApplication fromContext(Context component) {
        return (IptvApplication) component.getApplicationContext();
    }

    public static IptvApplication fromActivity(Activity component) {
        return (IptvApplication) component.getApplication();
    }

    public abstract void initModules();

    public abstract void initServices();

    public abstract void initChannels();
    public abstract void initEpg();
    public abstract void initAnalytics();
    public abstract void initFeatures();

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.applyLocale(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The field is assigned before the builder is handed out, so getComponent2 returns the
        // same object the subclass configures. `settings.new SettingsBuilder()` creates an inner
        // builder tied to that instance.
        ViewSettings settings = component = new ViewSettings();
        configureComponent(settings.new SettingsBuilder());

        Logger.getInstance().setDelegate(new FirebaseLogBackend(this));
        // WorkManager is initialized explicitly with a default Configuration, once per process,
        // here.
        WorkManager.initialize(this, new androidx.work.Configuration.Builder().build());
        PlaybackServiceConnector.bind(this);
        ServiceInitializer.init(this);
        ImportManager.getInstance(this);
    }

    public PlaylistDelegate createRepository() {
        return new PlaylistDelegate();
    }

    public EditPlaylistDialog createConfig() {
        return new EditPlaylistDialog();
    }

    public ImportManager createLoader() {
        return new ImportManager(this);
    }

    public DialogFragment createDialog() {
        return new AddPlaylistUrlFragment();
    }

    /**
     * Any package whose name does not end in ".pro" counts as free; for example "a.b.pro" gives
     * false and "a.b" gives true.
     */
    public boolean isFreeVersion() {
        return !getPackageName().endsWith(".pro");
    }

    /**
     * By default no playlist is restricted and all are allowed; subclasses override these checks
     * per playlist id.
     */
    public boolean isRestricted(long pId) {
        return false;
    }

    public boolean isAllowed(long pId) {
        return true;
    }

    public final ViewSettings getComponent2() {
        return component;
    }

    public LiveData<List<Playlist>> mapPlaylists(LiveData<List<Playlist>> liveData) {
        // Each emitted list is passed through LiveDataUtils.firstN with a limit of 5.
        return Transformations.map(liveData, data -> LiveDataUtils.firstN(data, 5));
    }

    public PlaylistListener createPlaylistOpener(FragmentActivity activity) {
        // Each invocation creates a new PlaylistLauncher bound to this application and plays the
        // playlist in the captured activity.
        return playlist -> new PlaylistLauncher(IptvApplication.this).playPlaylist(activity, playlist);
    }

    /**
     * Requires the package to have a launch intent. makeRestartActivityTask starts the launcher
     * component in a fresh task, and System.exit(0) then ends this process, so the new activity
     * comes up in a new process.
     */
    public final void restartApp() {
        final Intent intent = Intent.makeRestartActivityTask(getPackageManager()
                .getLaunchIntentForPackage(getPackageName()).getComponent());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityLauncher.startInternalActivity(this, intent);
        System.exit(0);
    }

    /**
     * Returns the URL unchanged by default; subclasses may rewrite stream URLs before use.
     */
    public String transform(String url) {
        return url;
    }
}
