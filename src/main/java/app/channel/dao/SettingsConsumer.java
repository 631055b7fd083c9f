/*
 * Routes one Consumer callback by tag, casting object and value to the types that tag expects. Tag
 * 0 stores a match_favorites preference, tag 1 sets a browse fragment's title, tag 2 applies a
 * pending VLC track to a host, and any other tag sets a TextView's text.
 */
package app.channel.dao;

import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.core.util.Consumer;

import ru.bellevio.android.iptv.common.leanback.BaseBrowseFragment;
import ru.bellevio.android.iptv.common.player.VideoHost;
import chromecast.vlc.VlcPlayback;

public final class SettingsConsumer implements Consumer {
  public final Object object;
  public final int tag;

  public SettingsConsumer(Object object, int tag) {
    this.tag = tag;
    this.object = object;
  }

  @Override
  public void accept(Object value) {
    switch (tag) {
      case 0 -> {
        SharedPreferences preferences = (SharedPreferences) object;
        Boolean output = (Boolean) value;
        // true writes match_favorites_by_name and false writes match_favorites_by_url; a null
        // Boolean throws on unboxing. apply() saves the change asynchronously.
        preferences.edit().putString("match_favorites", output ? "match_favorites_by_name" : "match_favorites_by_url").apply();
      }
      case 1 -> BaseBrowseFragment.updateTitle((BaseBrowseFragment) object, (String) value);
      case 2 -> VlcPlayback.applyPendingTrack((VlcPlayback) object, (VideoHost) value);
      default -> ((TextView) object).setText((String) value);
    }
  }
}
