/*
 * Dispatches one Consumer callback by tag, with object and value cast to the types that tag
 * expects, so a mismatch throws ClassCastException. Tag 0 saves a channel sort mode into
 * Preferences for a ChannelsViewModel's application, tag 1 resets a VlcPlayback's video view, and
 * any other tag attaches a SurfaceView to a ChannelRepository.
 */
package app.channel.dao;

import android.view.SurfaceView;

import androidx.core.util.Consumer;
import androidx.lifecycle.AndroidViewModel;

import chromecast.vlc.VlcPlayback;
import player.listeners.ChannelRepository;
import ru.bellevio.android.iptv.common.player.VideoHost;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class ViewModelConsumer implements Consumer {
  public final Object object;
  public final int tag;

  public ViewModelConsumer(Object object, int tag) {
    this.tag = tag;
    this.object = object;
  }

  @Override
  public void accept(Object value) {
    switch(tag) {
      case 0 -> {
        // object must be a ChannelsViewModel, even though it is held here as an AndroidViewModel.
        AndroidViewModel viewModel = (ChannelsViewModel) object;
        Preferences.ChannelsSortMode mode = (Preferences.ChannelsSortMode) value;
        Preferences.getInstance(viewModel.getApplication()).setChannelsSortMode(mode, true);
      }
      case 1 -> {
        VlcPlayback playback = (VlcPlayback) object;
        VideoHost host = (VideoHost) value;
        VlcPlayback.resetVideoView(playback);
      }
      default -> {
        ChannelRepository repository = (ChannelRepository) object;
        SurfaceView surface = (SurfaceView) value;
        ChannelRepository.attachSurface(repository, surface);
      }
    }
  }
}
