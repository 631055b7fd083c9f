/*
 * Turns playlists and URIs into ACTION_VIEW intents aimed at the launcher activity, and turns
 * incoming view intents back into Playlist objects saved through PlaylistManager. The constructor
 * fixes the target activity class from the UI mode. Most play paths build an intent with
 * buildPlayIntent and pass it to handleViewIntent, which parses it with playlistFromIntent, saves
 * the playlist, clears the intent's data and hands the result to a consumer. launchPlaylist
 * instead starts the activity directly.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import java.util.Objects;

import app.catchup.CatchupHelper;
import app.database.PlaylistManager;
import app.player.internal.DispatchConsumer2;
import logging.Logger;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Playlist;
import helpers.DiagnosticUtils;

public final class PlaylistLauncher {

    private static final String TAG = "f0";
    private final Context context;
    private final Class<?> activityClass;

    public PlaylistLauncher(Context context) {
        this.context = context;
        // All three known UI modes lead to the application's launcher activity. Any other ordinal
        // throws, so a bad mode fails at construction rather than at launch.
        switch (Preferences.getInstance(context).getUiMode().ordinal()) {
            case 0:
            case 1:
            case 2:
                int defaultValue = IptvApplication.DEFAULT_VALUE;
                activityClass = ((IptvApplication) context.getApplicationContext()).getLauncherActivityClass();
                break;
            default:
                throw new IllegalStateException("Unrecognized UI mode");
        }
    }

    /**
     * Starts the activity straight from the built intent and does not save the playlist first,
     * unlike playPlaylist and playUri.
     */
    public static void launchPlaylist(
            PlaylistLauncher playlistLauncher,
            Activity activity, Playlist playlist) {
        String name = playlist.getName();

        // The URL goes through the repository's parseUri, so the intent data is whatever form that
        // method returns, not necessarily the raw string.
        Uri uri = IptvApplication.fromContext(playlistLauncher.context).
                createRepository().parseUri(playlist.getUrl());

        Intent intent = buildPlayIntent(activity, playlistLauncher.activityClass, uri, name,
                playlist.getCatchupSettings());
        ActivityLauncher.startInternalActivity(activity, intent);
    }

    public static Playlist playlistFromIntent(Context context, Intent intent) {
        String str = intent.getDataString();
        String url;
        // An intent with no data string carries no playlist and gives null, which handleIntent and
        // handleViewIntent treat as nothing to save.
        if (str != null) {
            url = DiagnosticUtils.stripNewlines(str);
        } else {
            return null;
        }

        String name = intent.getStringExtra("name");

        if (URLUtil.isFileUrl(url)) {
            Uri uri = Uri.parse(url);
            if (uri.getPath() != null) {
                url = uri.getPath();
            }
        }

        // Only content URIs without a "name" extra are queried for a display name. A failed query
        // is logged and the name stays null.
        if (URLUtil.isContentUrl(url) && name == null) {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse(url);
            // get file details
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null) {
                    cursor.moveToFirst();
                    // Note it's called "Display Name".  This is
                    // provider-specific, and might not necessarily be the file name.
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // A negative index means the provider lacks the column, so the name stays
                    // unset.
                    if (index >= 0) name = cursor.getString(index);
                }
            } catch (Exception e) {
                Logger.getInstance().logError(TAG, "Error querying content name", e);
            }
        }

        Playlist playlist = new Playlist();
        playlist.setUrl(url);
        playlist.setName(name);
        // Catchup settings are read from the intent's extras, with the default settings as the
        // fallback.
        playlist.setCatchupSettings(CatchupHelper.settingsFromIntent(intent, CatchupHelper.DEFAULT_SETTINGS));

        return playlist;
    }

    public void playPlaylist(Activity activity, Playlist playlist) {
        Uri destUri = IptvApplication.fromContext(context).createRepository().
                parseUri(playlist.getUrl());

        String name = playlist.getName();
        CatchupSettings settings = playlist.getCatchupSettings();

        Intent intent = buildPlayIntent(activity, activityClass, destUri, name, settings);
        // Unlike launchPlaylist, this routes the intent through handleViewIntent, so the playlist
        // is stored before PlaylistIntentConsumer acts on it.
        handleViewIntent(intent, new PlaylistIntentConsumer(activity, intent));
    }

    @NonNull
    public static Intent buildPlayIntent(Context context, Class<?> activityClass, Uri destUri, String name, @Nullable CatchupSettings settings) {
        Intent intent = new Intent(context,
                activityClass);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(destUri);
        intent.putExtra("autoplay_disabled", true);
        // CLEAR_TOP together with SINGLE_TOP makes an existing instance of the target activity
        // receive the intent instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (name != null)
            intent.putExtra("name", name);

        if (settings != null)
            CatchupHelper.putSettingsExtras(intent, settings);
        return intent;
    }

    public void handleIntent(Activity activity, Intent intent) {
        // Parsing happens here only to test whether the intent holds a playlist; handleViewIntent
        // parses it again before saving.
        Playlist playlist = playlistFromIntent(activity, intent);
        if (playlist != null) {
            handleViewIntent(intent,
                    new DispatchConsumer2(this,
                            activity,
                            2));
        } else {
            // Without a playlist, the launcher activity is simply opened.
            activity.startActivity(new Intent(activity, activityClass));
        }
    }

    public void playUri(Activity activity, Uri destUri, @Nullable CatchupSettings settings) {
        Intent intent = buildPlayIntent(activity, activityClass, destUri, null, settings);
        handleViewIntent(intent, new PlaylistIntentConsumer(activity, intent));
    }

    /**
     * Handles ACTION_VIEW intent check and save playlist intent parameters.
     *
     * @param intent   tested intent
     * @param consumer called after a playlist saved.
     */
    @Nullable
    public String handleViewIntent(Intent intent, @Nullable Consumer<Playlist> consumer) {
        // A null intent, or an action other than ACTION_VIEW, is ignored and gives null.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Log.i(TAG, "Received intent: " + intent);
            Playlist playlist = playlistFromIntent(context, intent);
            if (playlist != null) {
                PlaylistManager playlistManager = PlaylistManager.getInstance(context);
                // Throws a NullPointerException before anything is saved if the application
                // component is absent.
                Objects.requireNonNull(IptvApplication.fromContext(context).getComponent2());
                playlistManager.saveWithCallback(
                        playlist,
                        251,
                        consumer);
                // Clearing the data makes a second call with the same intent return null, because
                // playlistFromIntent then finds no data string.
                intent.setData(null);
                // The returned URL is the parsed form, for example a file path rather than the
                // original file URL.
                return playlist.getUrl();
            }
        }
        return null;
    }
}
