/*
 * Single Consumer class whose kind field selects its behaviour. Kind 0 expects a ChromecastStarter
 * payload and a Boolean value: it runs the starter on success, or posts Error then Stopped on the
 * service bus. Any other kind expects a PlayerEventReceiver payload and a BasePlayer value. It
 * resumes the service's player and, when no Chromecast session is connected, either handles a
 * pending stop request or reapplies start parameters.
 */
package ru.bellevio.android.iptv.common.player;

import androidx.core.util.Consumer;

import events.PlayerState;
import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class PlaybackCallback implements Consumer {
   public final int kind;
   public final Object payload;


   public PlaybackCallback(Object payload, int kind) {
      this.kind = kind;
      this.payload = payload;
   }

   @Override
   public final void accept(Object value) {
      switch (this.kind) {
      case 0:
         PlaybackService.ChromecastStarter starter = (PlaybackService.ChromecastStarter) this.payload;
         Boolean started = (Boolean) value;
         if (started.booleanValue()) {
            starter.run();
         } else {
            // Error is posted before Stopped, so listeners see the failure reason before the stop.
            starter.service.eventBus.post(PlayerState.Error);
            starter.service.eventBus.post(PlayerState.Stopped);
         }

         return;
      default:
         PlaybackService.PlayerEventReceiver receiver = (PlaybackService.PlayerEventReceiver) this.payload;
         BasePlayer player = (BasePlayer) value;
         // Resumes the service's current player field, which may differ from the player passed in
         // as value.
         receiver.service.player.onResume();
         if (!ChromecastService.getInstance(receiver.service).isConnected()) {
            // The stop flag is cleared once handled, so the next callback reapplies start
            // parameters instead.
            if (receiver.service.stopRequested.get()) {
               receiver.service.stopRequested.set(false);
               // Only background play type 3 stops the passed player and forgets the start
               // parameters; the notification is refreshed either way.
               if (Preferences.getInstance(receiver.service).getBackgroundPlayType() == 3) {
                  player.onStop();
                  receiver.service.clearStartParams();
               }

               receiver.service.notifier.requestUpdate();
            } else {
               receiver.service.applyStartParams();
            }
         }

         // Always queued last, after the Chromecast and stop handling above.
         receiver.service.runOnPlayer(new ControllerActionConsumer(receiver, 0));
      }
   }
}
