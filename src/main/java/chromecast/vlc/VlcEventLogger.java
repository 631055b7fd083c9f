/*
 * MediaPlayer event listener that looks up readable names for event types. Every constructed
 * instance refills the shared static SparseArray with the same code-to-name pairs, so extra
 * instances overwrite entries rather than add to them.
 */
package chromecast.vlc;

import android.util.SparseArray;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.AbstractVLCEvent;

final class VlcEventLogger implements MediaPlayer.EventListener {
    /**
     * Keyed by MediaPlayer.Event type codes; a code not listed gives null from get.
     */
    private static SparseArray<String> eventNames = new SparseArray<>();

    VlcEventLogger() {
        eventNames.put(MediaPlayer.Event.MediaChanged, "MediaChanged");
        eventNames.put(MediaPlayer.Event.Opening, "Opening");
        eventNames.put(MediaPlayer.Event.Buffering, "Buffering");
        eventNames.put(MediaPlayer.Event.Playing, "Playing");
        eventNames.put(MediaPlayer.Event.Paused, "Paused");
        eventNames.put(MediaPlayer.Event.Stopped, "Stopped");
        eventNames.put(MediaPlayer.Event.EndReached, "EndReached");
        eventNames.put(MediaPlayer.Event.EncounteredError, "EncounteredError");
        eventNames.put(MediaPlayer.Event.TimeChanged, "TimeChanged");
        eventNames.put(MediaPlayer.Event.PositionChanged, "PositionChanged");
        eventNames.put(MediaPlayer.Event.SeekableChanged, "SeekableChanged");
        eventNames.put(MediaPlayer.Event.PausableChanged, "PausableChanged");
        eventNames.put(MediaPlayer.Event.LengthChanged, "LengthChanged");
        eventNames.put(MediaPlayer.Event.Vout, "Vout");
        eventNames.put(MediaPlayer.Event.ESAdded, "ESAdded");
        eventNames.put(MediaPlayer.Event.ESDeleted, "ESDeleted");
        eventNames.put(MediaPlayer.Event.ESSelected, "ESSelected");
    }

    @Override
    public final void onEvent(MediaPlayer.Event event) {
        int type = event.type;
        // TimeChanged, PositionChanged and Buffering events are skipped before any lookup. For
        // every other type the name is fetched, and for ESSelected the type of the changed
        // elementary stream is also read.
        if (MediaPlayer.Event.TimeChanged != type && MediaPlayer.Event.PositionChanged != type && MediaPlayer.Event.Buffering != type) {
            String str = eventNames.get(type);
            if (event.type == MediaPlayer.Event.ESSelected) {
                event.getEsChangedType();
            }
        }
    }
}
