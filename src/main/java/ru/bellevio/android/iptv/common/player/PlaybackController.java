/*
 * Event bus for one player that also owns a two-layer reconnect engine. The inner
 * ConnectionRestorer uses EndReachedCondition and posts into the service bus. It is wrapped in a
 * PlayerEventBus that the outer restorer, playerEngine, posts into; the outer one uses
 * CatchupErrorCondition. Events posted to this controller reach a MediaChangeFilter listener
 * holding playerEngine. setMedia, stopEngine, updateRemoteState and resetEngine all delegate to
 * playerEngine.
 */
package ru.bellevio.android.iptv.common.player;

import events.PlayerEventBus;
import events.PlayerState;
import logging.Logger;
import app.playback2.PlaybackTarget;
import app.playback.CatchupErrorCondition;
import app.playback.ConnectionRestorer;
import app.playback.EndReachedCondition;
import app.playback.MediaChangeFilter;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class PlaybackController extends PlayerEventBus {
   private final PlayerEventBus eventDispatcher;
   private final ConnectionRestorer playerEngine;


   PlaybackController(PlaybackService service) {
      this.eventDispatcher = service.getEventBus();
      PlayerEventBus restoreBus = new PlayerEventBus(new ConnectionRestorer(
         service, this.eventDispatcher, 5, Preferences.getInstance(service),
         Logger.getInstance(), new EndReachedCondition(service)));
      this.playerEngine = new ConnectionRestorer(service, restoreBus, 2,
         Preferences.getInstance(service), Logger.getInstance(),
         new CatchupErrorCondition(service));
      this.addListener(new MediaChangeFilter(service, this.playerEngine));
   }

   /**
    * Posts Error on this bus and directly on the service bus, so listeners of both receive it.
    */
   public final void notifyError() {
      PlayerState state = PlayerState.Error;
      this.post(state);
      this.eventDispatcher.post(state);
   }

   public final void stopEngine() {
      this.playerEngine.stopRestore();
   }

   /**
    * BasePlayer.startPlayback loads media through here, so the reconnect engine tracks the new
    * target.
    */
   public final void setMedia(PlaybackTarget target) {
      this.playerEngine.startRestoredPlayback(target);
   }

   public final void updateRemoteState(int idleReason) {
      this.playerEngine.retryForChromecast(idleReason);
   }


   @Deprecated
   public final void resetEngine() {
      this.playerEngine.markRestoring();
   }
}
