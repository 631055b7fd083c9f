/*
 * Routes a single accept call to one of several handlers, chosen by the integer code fixed
 * together with the target at construction. Each case casts both the target and the accepted value
 * to the classes it expects, so a mismatched code or object makes accept throw ClassCastException.
 * The handlers cover saving the channel sort mode, applying program details, opening search,
 * detaching a video activity from the playback service, renderer connection changes, progress
 * binding and video host changes.
 */
package app.channel.dao;

import androidx.core.util.Consumer;
import androidx.navigation.Navigation;

import com.secuoia.player.R;

import chromecast.vlc.RendererConnector;
import player.listeners.ChannelRepository;
import player.progress.ProgressBinder;
import ru.bellevio.android.iptv.common.leanback.DetailFragment;
import ru.bellevio.android.iptv.common.leanback.LeanbackActivity;
import ru.bellevio.android.iptv.common.leanback.SearchFragment;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.VideoActivity;
import ru.bellevio.android.iptv.common.util.Preferences;

// Shared consumer that runs one of several callbacks, selected by type.
public final class DispatchConsumer implements Consumer {
    public final int type;
    public final Object target;

    public DispatchConsumer(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        int switchingField = this.type;
        switch (switchingField) {
            // Code 0 stores the chosen sort mode through the Preferences singleton of the view
            // model's application.
            case 0: {
                ChannelsViewModel viewModel = (ChannelsViewModel) this.target;
                Preferences.ChannelsSortMode mode = (Preferences.ChannelsSortMode) obj;
                Preferences.getInstance(viewModel.getApplication()).setChannelsSortMode(mode, false);
                return;
            }
            case 1:
                DetailFragment.applyProgramDetails((DetailFragment) this.target, (String) obj);
                return;
            // Code 2 either navigates to the search destination for text search or starts
            // recognition in the fragment.
            case 2: {
                LeanbackActivity activity = (LeanbackActivity) this.target;
                SearchFragment fragment = (SearchFragment) obj;
                if (fragment.useTextSearch()) {
                    Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.actionSearch);
                } else {
                    fragment.startRecognition();
                }
                return;
            }
            // Code 3 drops both links the service holds to the activity: its attachment and its
            // event-listener registration.
            case 3: {
                VideoActivity activity = (VideoActivity) this.target;
                PlaybackService service = (PlaybackService) obj;
                service.detachActivity(activity);
                service.removeEventListener(activity);
                return;
            }
            case 4:
                RendererConnector.onConnectionChanged((RendererConnector) this.target, (Boolean) obj);
                return;
            case 5:
                ProgressBinder.onServiceConnected((ProgressBinder) this.target, (PlaybackService) obj);
                return;
            // Every code outside 0 to 5, negative values included, lands here, and the accepted
            // value is ignored.
            default:
                ChannelRepository.onVideoHostChanged((ChannelRepository) this.target);
                return;
        }
    }
}
