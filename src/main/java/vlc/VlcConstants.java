package vlc;

/**
 * Constants of the libVLC media set up by IptvMedia.
 */
public final class VlcConstants {
    /**
     * Parse flags of a new media: none, the media is parsed when it is played.
     */
    public static final int FLAGS = 0;

    private VlcConstants() {
    }
}
