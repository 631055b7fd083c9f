/*
 * Base activity for channel screens, covering layout setup, cast controls, dialogs and playback
 * routing. onCreate sets the subclass layout and then calls initialize. initialize stores the
 * first launch intent in a static field, gets the shared view model, creates the cast mini
 * controller and registers for preference changes; onDestroy undoes the registration. Resume and
 * pause are forwarded to the deferred dialog manager, and start and stop to the cast controller.
 * handleEvent passes a playback target through a fixed chain: blocked-content check, repository
 * URI handler, external launcher, Acestream, and finally the subclass's playChannel.
 */
package ru.bellevio.android.iptv.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import callbacks.PlayerEventAction;
import app.channel.dao.ChannelsViewModel;
import app.dialog.DeferredDialogManager;
import app.icons.StoragePermissionSnackbar;
import app.player.AcestreamLauncher;
import app.player.ExternalLauncher;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playback2.StreamResolver;

import com.secuoia.player.R;

import java.util.Objects;

import ru.bellevio.android.iptv.common.chromecast.MiniControllerBar;
import ru.bellevio.android.iptv.common.util.ImportHelper;
import ru.bellevio.android.iptv.common.util.LiveDataUtils;
import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.ToastUtils;

public abstract class BaseChannelsActivity extends IptvBaseActivity
        implements PlaylistActions, SharedPreferences.OnSharedPreferenceChangeListener {

    public static final int REQUEST_CODE = 0;
    /**
     * One dialog manager per activity, handed out through getRepository and paused or resumed with
     * the activity.
     */
    private final DeferredDialogManager fragmentLifecycle = new DeferredDialogManager(getSupportFragmentManager());
    protected MiniControllerBar castManager;
    protected ChannelsViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initialize(savedInstanceState);
    }

    protected void initialize(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The static slot is filled only when empty, so a later activity's intent never replaces
        // one still pending.
        if (ChannelsViewModel.pendingIntent == null)
            ChannelsViewModel.pendingIntent = intent;

        viewModel = IptvApplication.getViewModel(this);
        castManager = new MiniControllerBar(this, savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(this).
                registerOnSharedPreferenceChangeListener(this);

        // Observes only distinct values of the playlist settings lock, bound to this activity's
        // lifecycle.
        LiveDataUtils.observeDistinct(viewModel.playlistSettingsLock, this, new ChannelsObserver(this, 0));
    }

    public BaseChannelsActivity() {
        new StoragePermissionSnackbar(this, new PlayerEventAction(this, 1));
    }

    protected abstract @LayoutRes
    int getLayoutId();

    protected abstract Toolbar getToolbar();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The import helper sees the result first; super still runs, so fragments also receive it.
        ImportHelper.INSTANCE.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final DeferredDialogManager getRepository() {
        return fragmentLifecycle;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast controller's state goes into the same bundle that initialize passes back to its
        // constructor on recreation.
        castManager.saveState(outState);
    }

    @Override
    protected void onDestroy() {
        // Undoes the listener registration made in initialize before the activity is destroyed.
        castManager.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        Objects.requireNonNull(castManager);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void updateItem(final long id, final String name) {
        ImportHelper.INSTANCE.pickChannelIcon(this, id, name);
    }

    @Override
    public final boolean isBusy() {
        return true;
    }

    @Override
    protected void onResume() {
        // The dialog manager and cast controller resume before super.onResume. onPause stops them
        // after super.onPause, in mirror order.
        fragmentLifecycle.resume();
        castManager.onStart();
        super.onResume();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        fragmentLifecycle.pause();
        castManager.onStop();
    }

    @Override
    protected final void onStart() {
        super.onStart();

        int theme = this.getToolbar().getPopupTheme();
        Context toolbarContext = this.getToolbar().getContext();
        if (theme != 0) new ContextThemeWrapper(toolbarContext, theme);
    }

    @Override
    final public boolean isActive() {
        return true;
    }

    protected abstract void playChannel(PlaybackTarget r);

    @Override
    public final void handleEvent(PlaybackTarget r) {
        // Blocked content ends here with a toast; it is neither recorded as the last channel nor
        // played.
        if (StreamResolver.isLaLiga(r)) {
            ToastUtils.showToast(this, R.string.content_blocked);
            return;
        }

        // If the repository handles the URI itself, nothing else in the chain runs.
        if (((IptvApplication) getApplication()).createRepository().
                handleUri(this, r.getUri(), new ActivityConsumer(this, 0))) return;

        PlaybackRequest playlist = r.getRequest();

        // Only non-negative channel numbers are remembered; for example, a request with number -1
        // leaves the last channel unchanged.
        if (playlist.getNumber() >= 0)
            Preferences.getInstance(this).setLastChannel(playlist);

        if (ExternalLauncher.isSupported(r.getUri())) {
            // An external player either launches or shows a toast, and in both cases the in-app
            // paths are skipped.
            if (!ExternalLauncher.launch(this, r))
                ToastUtils.showToast(this, R.string.dialog_cant_play_video_title);
            return;
        }

        // Acestream gets the next chance; playChannel runs only when it does not handle the
        // target.
        if (AcestreamLauncher.playAcestream(this, r)) return;

        playChannel(r);
    }
}
