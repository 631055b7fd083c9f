/*
 * A libVLC Opening event built in code rather than by the player.
 */
package chromecast.vlc;

import org.videolan.libvlc.MediaPlayer;

final class OpeningEvent extends MediaPlayer.Event {
    OpeningEvent() {
        super(MediaPlayer.Event.Opening);
    }
}
