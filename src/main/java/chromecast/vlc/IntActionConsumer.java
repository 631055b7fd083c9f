/*
 * Forwards one stored integer to the gesture handler of the VideoHost passed in: kind 0 shows it
 * as a volume level and any other kind as a brightness level. The handler is cast to
 * VideoActivity, so any other handler type throws ClassCastException.
 */
package chromecast.vlc;

import androidx.core.util.Consumer;

import ru.bellevio.android.iptv.common.player.VideoActivity;
import ru.bellevio.android.iptv.common.player.VideoHost;

public final class IntActionConsumer implements Consumer {

    public final int mValue;
    public final int mKind;

    public IntActionConsumer(int value, int kind) {
        mKind = kind;
        mValue = value;
    }


    @Override
    public final void accept(Object o) {
        switch (mKind) {
            case 0: {
                int volume = mValue;
                ((VideoActivity)
                        ((VideoHost) o).getGestureHandler())
                        .showVolume(volume);
                return;
            }
            default: {
                int brightness = mValue;
                ((VideoActivity) ((VideoHost) o).getGestureHandler()).showBrightness(brightness);
            }

        }
    }
}
