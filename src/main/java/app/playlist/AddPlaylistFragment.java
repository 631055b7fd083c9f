/*
 * Collects a source URL, works out whether it points at a playlist or a single media item, and for
 * media lets the user pick which playlist receives it. Edits to the URL field are debounced
 * through messageHandler, and when message 1 fires the normalized text goes to urlLoader.
 * PlaylistUrlLoader checks the shared urlTypeFlag: a type the user chose in onUrlTypeSelected
 * short-circuits detection, and a null flag hands the URL to PlaylistLoader. The target spinner is
 * filled from ChannelsViewModel's grouped playlists, and savePlaylist passes the selected spinner
 * entry to a PlaylistOpener. onMoreLayoutCreated must run first, because the handler and the
 * static helpers read view fields it assigns.
 */
package app.playlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.secuoia.player.R;

import app.channel.dao.ChannelsViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import ru.bellevio.android.iptv.common.AddPlaylistUrlFragment;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.data.PlaylistDao;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.util.AsyncRunner;
import ru.bellevio.android.iptv.common.util.TintUtils;
import ru.bellevio.android.iptv.common.util.UrlHelper;
import ru.bellevio.player.local.UserMediaPlaylist;

public class AddPlaylistFragment extends AddPlaylistUrlFragment {

    /**
     * Index selected when the spinner still has no selection after a new adapter is set;
     * populatePlaylists never builds an empty adapter, so index 0 always exists.
     */
    public static final int DEFAULT_POSITION = 0;

    private final AsyncRunner taskRunner = new AsyncRunner();

    private ProgressBar urlTypeProgress;
    private View spinnerLayout;
    private View changeUrlTypeView;
    private TextView urlInput;
    private Spinner playlistSpinner;
    private TextView urlTypeText;

    /**
     * Runs on the PlaybackService looper, not the main thread, so view changes are posted to the
     * UI thread; only message 1 is handled, and returning false for any other lets Handler fall
     * back to its own handleMessage.
     */
    final Handler messageHandler = new Handler(PlaybackService.getLooper(), msg -> {
        if (msg.what == 1) {
            FragmentActivity activity = getActivity();

            // With no activity the message is still consumed but nothing loads.
            if (activity != null) {
                activity.runOnUiThread(new ShutdownAction(this, 0));
                this.urlLoader.load(UrlHelper.normalizeUrl(urlInput.getText().toString()));
            }

            return true;
        }

        return false;
    });

    /**
     * Assigned in onMoreLayoutCreated; the handler's load call depends on that having happened.
     */
    private UrlLoader urlLoader;

    /**
     * Null means detect the type automatically, true means the user chose playlist, false media;
     * every PlaylistUrlLoader built here, including the one in savePlaylist, reads this same
     * reference, so a manual choice applies to saving too.
     */
    private final AtomicReference<Boolean> urlTypeFlag = new AtomicReference<>();

    @Override
    protected final void onMoreLayoutCreated(@NonNull View v) {
        FragmentActivity activity = requireActivity();

        urlTypeText = v.findViewById(R.id.urlType);
        urlTypeProgress = v.findViewById(R.id.urlTypeProgress);

        // + New spinner item.
        View newSpinnerItem = v.findViewById(R.id.new_spinner_item);
        TintUtils.setSelectableBackground(newSpinnerItem);
        newSpinnerItem.setOnClickListener(new BrowseClickListener(this, activity));

        // Change URL button.
        changeUrlTypeView = v.findViewById(R.id.changeUrlType);
        TintUtils.setSelectableBackground(changeUrlTypeView);
        changeUrlTypeView.setOnClickListener(new AddPlaylistClickListener(this, 0));

        // Insert background under spinner hint.
        TextView spinnerHint = v.findViewById(R.id.spinner_hint);
        spinnerHint.setText(String.format(" %s ", getString(R.string.dialog_playlist_target_playlist)));
        TypedValue value = new TypedValue();
        // Because resolveRefs is true, value.data holds the final colour, so the hint gets the
        // floating-surface background colour.
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorBackgroundFloating, value, true);
        spinnerHint.setBackgroundColor(value.data);

        // The runnable is the playlist outcome and the consumer the media outcome:
        // PlaylistUrlLoader runs the runnable when the flag is true and calls accept(true) on the
        // consumer when it is false.
        urlLoader = new PlaylistUrlLoader(activity, urlTypeFlag, new BoundRunnable(this, activity, 0), new UiConsumer(this, activity));

        urlInput = v.findViewById(R.id.url);
        // Each keystroke restarts a one-second wait before message 1 is delivered.
        urlInput.addTextChangedListener(new DelayedTextWatcher(this));

        playlistSpinner = v.findViewById(R.id.spinner_list);
        TintUtils.setSelectableBackground(playlistSpinner);
        spinnerLayout = v.findViewById(R.id.spinner_layout);
        // Stays hidden until updateUrlType decides the URL is media.
        spinnerLayout.setVisibility(View.GONE);

        TextView tw = v.findViewById(R.id.spinner_hint);
        tw.setText(String.format(" %s ", getString(R.string.dialog_playlist_target_playlist)));

        final ViewModelProvider provider = new ViewModelProvider(activity);
        final ChannelsViewModel model = provider.get(ChannelsViewModel.class);

        // The observer is tied to this fragment's lifecycle, and each emitted list rebuilds the
        // spinner adapter.
        model.getGroupedPlaylists().observe(this, playlists -> populatePlaylists(this, activity, playlists)
        );
    }

    @Override
    protected final void savePlaylist(Playlist m) {
        // Overrides createProgressHelper so this opener's loader also honours urlTypeFlag.
        PlaylistOpener loader = new PlaylistOpener(requireActivity()) {
            @NonNull
            @Override
            protected UrlLoader createProgressHelper(@NonNull FragmentActivity activity, @NonNull Runnable runnable, @NonNull Consumer<Boolean> on) {
                return new PlaylistUrlLoader(activity, urlTypeFlag, runnable, on);
            }
        };

        // Relies on the spinner having a selected PlaylistItem, which populatePlaylists ensures by
        // selecting index 0 when nothing is selected.
        loader.setCurrentPlaylist(((PlaylistItem) playlistSpinner.getSelectedItem()).playlist);

        loader.onPlaylist(m);
    }

    /**
     * Does nothing when the fragment has no context; otherwise it runs a FragmentUpdateTask with
     * the playlist DAO on this fragment's AsyncRunner.
     */
    public static void loadPlaylists(@NonNull AddPlaylistFragment owner, @NonNull FragmentActivity activity) {
        final Context context = owner.getContext();

        if (context != null) {
            PlaylistDao playlistDAO = AppDatabase.getInstance(context).playlistDao();

            int defaultValue = IptvApplication.DEFAULT_VALUE;

            Object appComponent = ((IptvApplication) context.getApplicationContext()).getComponent2();

            owner.taskRunner.execute(new FragmentUpdateTask(owner, playlistDAO, activity));
        }
    }

    /**
     * A null or empty list becomes a single unsaved UserMediaPlaylist with the default name, so
     * the spinner always has at least one entry; for example null yields exactly one item. Entries
     * are sorted with PlaylistOrderComparator before wrapping.
     */
    public static void populatePlaylists(@NonNull AddPlaylistFragment owner, @NonNull FragmentActivity activity, @Nullable List<Playlist> playlistList) {
        ArrayList<Playlist> playlists;

        if (playlistList != null && !playlistList.isEmpty()) {
            playlists = new ArrayList<>(playlistList);
        } else {
            playlists = new ArrayList<>();
            String name = owner.getString(R.string.playlist_default_name);

            Playlist p = new UserMediaPlaylist();
            p.setName(name);
            playlists.add(p);
        }

        Collections.sort(playlists, PlaylistOrderComparator.INSTANCE);

        final PlaylistItem[] res = new PlaylistItem[playlists.size()];

        for (int i = 0; i < res.length; ++i) {
            res[i] = new PlaylistItem(playlists.get(i));
        }

        ArrayAdapter<PlaylistItem> aa = new ArrayAdapter<>(activity, R.layout.select_dialog_item, res);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        owner.playlistSpinner.setAdapter(aa);

        if (owner.playlistSpinner.getSelectedItem() == null) {
            owner.playlistSpinner.setSelection(DEFAULT_POSITION);
        }

    }

    @SuppressLint("SetTextI18n")
    public static void showProgress(@NonNull AddPlaylistFragment owner) {
        owner.urlTypeProgress.setVisibility(View.VISIBLE);
        owner.changeUrlTypeView.setVisibility(View.VISIBLE);

        owner.urlTypeText.setText(R.string.dialog_playlist_url_type_progress);
        owner.urlTypeText.setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetTextI18n")
    public static void showMaxError(@NonNull AddPlaylistFragment owner) {
        owner.urlTypeText.setVisibility(View.VISIBLE);
        owner.urlTypeText.setText(R.string.dialog_error_playlist_max);
    }

    public static void showMediaType(@NonNull AddPlaylistFragment owner) {
        owner.updateUrlType(false);
    }

    public static void showPlaylistType(@NonNull AddPlaylistFragment owner) {
        owner.updateUrlType(true);
    }

    /**
     * Skips all work when detached or without a context, since getString needs one. A playlist
     * hides the target spinner, media shows it. The type word is lowercased with Locale.ROOT, so
     * the result does not depend on the device locale.
     */
    private void updateUrlType(boolean isPlaylist) {
        if (!this.isDetached() && getContext() != null) {
            spinnerLayout.setVisibility(isPlaylist ? View.GONE : View.VISIBLE);

            urlTypeText.setText(getString(R.string.dialog_playlist_url_type, getString(isPlaylist ? R.string.playlist : R.string.media).toLowerCase(Locale.ROOT)));
            urlTypeText.setVisibility(View.VISIBLE);
            urlTypeProgress.setVisibility(View.GONE);
        }
    }

    public static void onUrlTypeSelected(@NonNull AddPlaylistFragment owner, @NonNull MenuItem menuItem) {
        // Menu item id 0 means playlist; any other id means media.
        boolean isPlaylist = menuItem.getItemId() == 0;

        // Once set, later loads skip detection and go straight to the chosen outcome.
        owner.urlTypeFlag.set(isPlaylist);
        owner.updateUrlType(isPlaylist);
    }

    /**
     * A successful pick with a URI fills the field. A content: URI also gets a persistable read
     * grant, so the URL stays readable after the app restarts. Message 1 is sent with no delay
     * instead of waiting for the debounce.
     */
    @Override public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled pick or a result with no data is ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            final Context context = getActivity();
            Uri u = data.getData();

            if (context != null && u != null) {
                if (URLUtil.isContentUrl(u.toString())) {
                    context.getContentResolver().takePersistableUriPermission(u, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                urlInput.setText(u.toString());
                messageHandler.sendEmptyMessage(1);
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Wraps a Playlist so the ArrayAdapter shows its display name through toString, and keeps the
     * playlist for savePlaylist to read back.
     */
    private static final class PlaylistItem {

        @NonNull
        private final Playlist playlist;

        PlaylistItem(@NonNull Playlist playlist) {
            this.playlist = playlist;
        }

        @NonNull
        @Override public String toString() {
            return playlist.getDisplayName();
        }
    }

    /**
     * Chooses the load path from the shared flag: true runs the playlist runnable, false sends
     * true to the media consumer, and null delegates to PlaylistLoader, which is given the same
     * two callbacks.
     */
    private static final class PlaylistUrlLoader implements UrlLoader {

        @NonNull
        private final AtomicReference<Boolean> flag;
        @NonNull
        private final PlaylistLoader loader;
        @NonNull
        private final Runnable runnable;
        @NonNull
        private final Consumer<Boolean> consumer;

        public PlaylistUrlLoader(@NonNull Context context, @NonNull AtomicReference<Boolean> flag, @NonNull Runnable runnable, @NonNull Consumer<Boolean> on) {
            this.flag = flag;

            this.loader = new PlaylistLoader(context, runnable, on);
            this.runnable = runnable;
            this.consumer = on;
        }

        @Override
        public final void load(String url) {
            // Read once, so a concurrent change to the flag cannot switch branches partway through
            // the call.
            Boolean flag = this.flag.get();

            if (flag != null) {
                if (flag) {
                    this.runnable.run();
                } else {
                    this.consumer.accept(true);
                }
            } else {
                this.loader.load(url);
            }

        }
    }
}
