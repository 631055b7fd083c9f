/*
 * Dispatches an accepted value by a construction-time kind, like ActionConsumer, to seven
 * branches. They cover Cast stream state for the connector, the parental control switch, a program
 * LiveData, the channels view mode, audio tracks for the controller view, the playback service for
 * the video activity, and video host changes for the channel repository. Target and value are cast
 * per branch, so a wrong pairing throws ClassCastException.
 */
package app.events;

import android.app.Application;
import android.content.Intent;

import androidx.core.util.Consumer;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.channel.dao.ChannelsViewModel;
import schedule.Program;
import player.listeners.ChannelRepository;

import ru.bellevio.android.iptv.common.chromecast.ChromecastConnector;
import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;
import ru.bellevio.android.iptv.common.player.BasePlayer;
import ru.bellevio.android.iptv.common.player.MediaControllerView;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.VideoActivity;
import ru.bellevio.android.iptv.common.player.VideoHost;
import ru.bellevio.android.iptv.common.util.Preferences;

// Consumer that forwards the accepted value to one of several callbacks, selected by kind.
public final class CastActionConsumer implements Consumer {
    public final int kind;
    public final Object target;

    /**
     * Any kind other than 0 to 5, negative ones included, reaches the default branch.
     */
    public CastActionConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ChromecastConnector.deliverState((ChromecastConnector) this.target, (ChromecastService.StreamInfo) obj);
                break;
            case 1: {
                Application application = (Application) this.target;
                Boolean enabled = (Boolean) obj;
                // The settings object is obtained for the application, so the target for this kind
                // must be the Application itself rather than an activity or view model.
                ParentalControlSettings.viewSettings(application).setEnabled(enabled);
                break;
            }
            case 2:
                ((MutableLiveData) this.target).setValue((Program) obj);
                break;
            case 3: {
                AndroidViewModel viewModel = (ChannelsViewModel) this.target;
                Preferences.ChannelsViewMode viewMode = (Preferences.ChannelsViewMode) obj;
                // reading the static field makes sure ChannelsViewModel is initialized
                Intent intent = ChannelsViewModel.pendingIntent;
                // The mode is written through the shared Preferences instance of the view model's
                // application, not kept in the view model's own state.
                Preferences.getInstance(viewModel.getApplication()).setChannelsViewMode(viewMode);
                break;
            }
            case 4:
                MediaControllerView.applyAudioTracks((MediaControllerView) this.target, (BasePlayer.Tracks) obj);
                break;
            case 5:
                VideoActivity.attachPlaybackService((VideoActivity) this.target, (PlaybackService) obj);
                break;
            default: {
                ChannelRepository repository = (ChannelRepository) this.target;
                VideoHost videoHost = (VideoHost) obj;
                ChannelRepository.onVideoHostChanged(repository);
                break;
            }
        }
    }
}
