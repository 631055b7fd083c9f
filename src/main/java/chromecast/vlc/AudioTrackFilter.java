/*
 * Collects a libVLC player's audio tracks into a list, leaving out any entry named "Disable" in
 * any letter case.
 */
package chromecast.vlc;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.videolan.libvlc.MediaPlayer;

final class AudioTrackFilter {
  /**
   * Returns the player's audio tracks, skipping the "Disable" entry.
   */
  static @NonNull List<MediaPlayer.TrackDescription> listAudioTracks(MediaPlayer player) {
    // A released player gives an immutable empty list; otherwise a new mutable list is returned,
    // which is empty when libVLC reports no tracks.
    if (player.isReleased()) {
      return Collections.emptyList();
    }

    MediaPlayer.TrackDescription[] list = player.getAudioTracks();
    List<MediaPlayer.TrackDescription> tracks = new ArrayList<>();
    if (list != null) {
      for (MediaPlayer.TrackDescription td : list) {
        if (!"Disable".equalsIgnoreCase(td.name)) {
          tracks.add(td);
        }
      }
    }
    return tracks;
  }
}
