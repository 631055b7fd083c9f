package lastchannel;

import ru.bellevio.android.iptv.common.leanback.ChannelsBrowseFragment;
import ru.bellevio.android.iptv.common.leanback.LoadChannelTask;

/**
 * Tells LoadChannelTask which browse fragment gets the last played channel for autoplay.
 */
public final class LastChannelCallback implements LoadChannelTask.Callback {

    public final ChannelsBrowseFragment fragment;

    public LastChannelCallback(ChannelsBrowseFragment fragment) {
        this.fragment = fragment;
    }
}
