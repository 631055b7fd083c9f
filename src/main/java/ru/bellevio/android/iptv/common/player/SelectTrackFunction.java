/*
 * Applies a chosen audio entry to the current request. Its index is written into the request's
 * video options, and a database fetch for the request's URL receives the index. Unlike subtitles,
 * no entry name is treated specially. The entry is returned unchanged so a chained step receives
 * it.
 */
package ru.bellevio.android.iptv.common.player;

import androidx.arch.core.util.Function;

import app.player.internal.ValueSetterConsumer;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;

public final class SelectTrackFunction implements Function {
   public final BasePlayer player;
   public final PlaybackTarget media;

   public SelectTrackFunction(BasePlayer player, PlaybackTarget media) {
      this.player = player;
      this.media = media;
   }

   @Override
   public final Object apply(Object value) {
      BasePlayer player = this.player;
      PlaybackTarget media = this.media;
      BasePlayer.TrackEntry entry = (BasePlayer.TrackEntry) value;
      int index = entry.index;
      PlaybackRequest request = media.getRequest();
      // Changes the request object itself, so the target's request carries the new audio track.
      request.getVideoOptions().setAudioTrack(index);
      new DatabaseTasks(player.context).fetchItems(request.getDbUrl(), new ValueSetterConsumer(index));
      return entry;
   }
}
