/*
 * Applies a chosen subtitle entry to the current request. The "Disable" entry becomes track -1,
 * and any other entry uses its index. The choice is written into the request's video options. A
 * database fetch is then started for the request's database URL, with the track and kind 1 passed
 * to the callback.
 */
package ru.bellevio.android.iptv.common.player;

import androidx.core.util.Consumer;

import app.player.internal.IntConsumer;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;

public final class SelectTrackConsumer implements Consumer {
   public final BasePlayer player;
   public final PlaybackTarget media;

   public SelectTrackConsumer(BasePlayer player, PlaybackTarget media) {
      this.player = player;
      this.media = media;
   }

   @Override
   public final void accept(Object value) {
      BasePlayer player = this.player;
      PlaybackTarget media = this.media;
      BasePlayer.TrackEntry entry = (BasePlayer.TrackEntry) value;
      int track;
      // the "Disable" entry turns subtitles off
      if ("Disable".equals(entry.getName())) {
         track = -1;
      } else {
         track = entry.index;
      }

      PlaybackRequest request = media.getRequest();
      // Changes the request object itself, so anything holding this target sees the new subtitle
      // track.
      request.getVideoOptions().setSubtitlesTrack(track);
      new DatabaseTasks(player.context).fetchItems(request.getDbUrl(), new IntConsumer(track, 1));
   }
}
