/*
 * Routes one accepted value to one of six callbacks, chosen by the kind fixed at construction and
 * applied to the stored target. Target and value are cast without checks in each branch, so the
 * caller must pair each kind with matching types or accept throws ClassCastException. The branches
 * cover cast state for the mini controller bar, the UI mode preference, a program LiveData,
 * playback service hook-up for the controller view and video activity, and progress provider
 * changes in the channel adapter.
 */
package app.events;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.util.Consumer;
import androidx.lifecycle.MutableLiveData;

import app.channel.dao.ChannelsViewModel;
import app.epg.ProgressProvider;
import schedule.Program;
import ui.list.ChannelUpdateAdapter;

import ru.bellevio.android.iptv.common.chromecast.MiniControllerBar;
import ru.bellevio.android.iptv.common.player.MediaControllerView;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.VideoActivity;
import ru.bellevio.android.iptv.common.util.Preferences;

import app.playback2.PlaybackTarget;

// Consumer that forwards the accepted value to one of several callbacks, selected by kind.
public final class ActionConsumer implements Consumer {
    public final int kind;
    public final Object target;

    /**
     * Takes the target first and the kind second; the kind is never validated, so any value
     * outside 0 to 4, negative ones included, falls through to the default branch.
     */
    public ActionConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                MiniControllerBar.onCastStateChanged((MiniControllerBar) this.target, (PlaybackTarget) obj);
                break;
            case 1: {
                SharedPreferences preferences = (SharedPreferences) this.target;
                Preferences.UiMode uiMode = (Preferences.UiMode) obj;
                // reading the static field makes sure ChannelsViewModel is initialized
                Intent intent = ChannelsViewModel.pendingIntent;
                preferences.edit().putString("ui_mode", uiMode.getValue()).apply();
                break;
            }
            case 2:
                ((MutableLiveData) this.target).setValue((Program) obj);
                break;
            case 3:
                MediaControllerView.unregisterPlaybackListener((MediaControllerView) this.target, (PlaybackService) obj);
                break;
            case 4:
                VideoActivity.attachAndRegister((VideoActivity) this.target, (PlaybackService) obj);
                break;
            default:
                ChannelUpdateAdapter.onProgressProviderChanged((ChannelUpdateAdapter) this.target, (ProgressProvider) obj);
                break;
        }
    }
}
