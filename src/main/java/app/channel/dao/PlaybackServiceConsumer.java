/*
 * Adapts three different callbacks to one Consumer: tag picks the action and fixes the types that
 * object and value must have, so a mismatch throws ClassCastException. Tag 0 applies a Boolean to
 * an Application's parental-control view settings, tag 1 removes a MediaControllerFragment from a
 * PlaybackService's event listeners, and any other tag starts VideoActivity playback if requested.
 */
package app.channel.dao;

import android.app.Application;

import androidx.core.util.Consumer;

import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;
import ru.bellevio.android.iptv.common.player.MediaControllerFragment;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.VideoActivity;

public final class PlaybackServiceConsumer implements Consumer {
  public final Object object;
  public final int tag;

  public PlaybackServiceConsumer(Object object, int tag) {
    this.tag = tag;
    this.object = object;
  }

  @Override
  public void accept(Object value) {
    switch(tag) {
      case 0 -> {
        Application application = (Application) object;
        Boolean lockPlayback = (Boolean) value;
        ParentalControlSettings.viewSettings(application).applyFlag(lockPlayback);
      }
      case 1 -> {
        MediaControllerFragment controller = (MediaControllerFragment) object;
        PlaybackService service = (PlaybackService) value;
        service.removeEventListener(controller);
      }
      default -> VideoActivity.startPlaybackIfRequested((VideoActivity)object, (PlaybackService) value);
    }
  }
}
