// Stand-in for the native libVLC engine (org.videolan.libvlc): a media to play, with its options,
// metadata and elementary stream tracks.
package org.videolan.libvlc.interfaces;

import android.net.Uri;

public interface IMedia extends IVLCObject {
    Uri getUri();

    void addOption(String option);

    void setHWDecoderEnabled(boolean enabled, boolean force);

    void setEventListener(AbstractVLCEvent.Listener<? extends AbstractVLCEvent> listener);

    /**
     * Declares only two of libVLC's metadata keys, with libVLC's values.
     */
    final class Meta {
        public static final int Title = 0;
        public static final int ArtworkURL = 15;

        private Meta() {
        }
    }

    /**
     * Holds only the type, unlike libVLC's Track, which also has codec and id fields.
     */
    class Track {
        public static final class Type {
            public static final int Video = 1;

            private Type() {
            }
        }

        public final int type;

        protected Track(int type) {
            this.type = type;
        }
    }

    class VideoTrack extends Track {
        public final int width;
        public final int height;
        public final int sarNum;
        public final int sarDen;
        public final int orientation;

        public VideoTrack(int width, int height, int sarNum, int sarDen, int orientation) {
            super(Track.Type.Video);
            this.width = width;
            this.height = height;
            this.sarNum = sarNum;
            this.sarDen = sarDen;
            this.orientation = orientation;
        }
    }
}
