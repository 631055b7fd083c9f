package app.shared;

import android.app.Application;

import androidx.core.util.Supplier;

import app.channel.dao.ChannelsViewModel;
import ru.bellevio.android.iptv.common.util.Preferences;

/**
 * Reads one list setting, chosen by mode: 2 the channels view mode and 4 the channels sort mode of
 * a ChannelsViewModel's application, 3 whether channels under parental lock are hidden for an
 * Application.
 */
public final class DefaultSupplier implements Supplier {
    public final Object source;
    public final int mode;

    public DefaultSupplier(Object source, int mode) {
        this.source = source;
        this.mode = mode;
    }

    @Override
    public Object get() {
        switch (mode) {
            case 2:
                return Preferences.getInstance(((ChannelsViewModel) source).getApplication()).getChannelsViewMode();
            case 3:
                return Preferences.getInstance((Application) source).isHideParentalLockChannels();
            default:
                return Preferences.getInstance(((ChannelsViewModel) source).getApplication()).getChannelsSortMode(false);
        }
    }
}
