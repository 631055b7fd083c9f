/*
 * Receives a ChromecastService.StreamInfo after a cast attempt. When the stream is present and the
 * predicate accepts it, the service records the codec and applies the channel with the user agent
 * extracted from the stream. The player then replays its state events. The callback then receives
 * TRUE, or FALSE when the stream was rejected.
 */
package ru.bellevio.android.iptv.common.player;

import androidx.core.util.Consumer;

import functions.Predicate;
import app.playback2.PlaybackTarget;
import app.playback2.StreamResolver;
import ru.bellevio.android.iptv.common.chromecast.ChromecastService;

public final class ChromecastCallback implements Consumer {
   public final PlaybackService.CastCallback service;
   public final Predicate<PlaybackTarget> predicate;
   public final Consumer callback;


   public ChromecastCallback(PlaybackService.CastCallback service, Predicate<PlaybackTarget> predicate, Consumer callback) {
      this.service = service;
      this.predicate = predicate;
      this.callback = callback;
   }

   @Override
   public final void accept(Object value) {
      PlaybackService.CastCallback castCallback = this.service;
      Predicate<PlaybackTarget> predicate = this.predicate;
      Consumer callback = this.callback;
      ChromecastService.StreamInfo info = (ChromecastService.StreamInfo) value;
      PlaybackTarget stream = info.stream;
      Boolean accepted;
      // A null stream is rejected without consulting the predicate.
      if (stream != null && predicate.apply(stream)) {
         castCallback.service.storePlaybackType(info.codec);
         castCallback.service.applyChannel(StreamResolver.extractUserAgent(info.stream));
         castCallback.service.player.dispatchStateEvents();
         accepted = Boolean.TRUE;
      } else {
         accepted = Boolean.FALSE;
      }

      // Runs in both branches, so the caller always gets an answer.
      callback.accept(accepted);
   }
}
