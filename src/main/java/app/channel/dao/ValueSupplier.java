/*
 * Supplies one of two values, chosen by kind. Kind 0 reads the match-favorites-by-name flag from
 * the Preferences of the application given as source; ChannelsViewModel uses this as the
 * category-mode default. Any other kind reads the subtitle track selection from a VlcPlayback
 * source. As a pair callback, it passes a selection and a program to
 * DetailFragment.onSelectionChanged.
 */
package app.channel.dao;

import android.app.Application;

import androidx.core.util.Supplier;

import schedule.Program;
import chromecast.vlc.VlcPlayback;
import ru.bellevio.android.iptv.common.leanback.DetailFragment;
import ru.bellevio.android.iptv.common.util.LiveDataUtils;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class ValueSupplier implements Supplier, LiveDataUtils.PairCallback {

    public final int kind;

    public final Object source;

    public ValueSupplier(Object target, int type) {
        kind = type;
        source = target;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                // The source must be an Application for kind 0, or the cast throws a
                // ClassCastException.
                return Preferences.getInstance((Application) this.source).isMatchFavoritesByName();
            default:
                return VlcPlayback.getSubtitleTrackSelection((VlcPlayback) this.source);
        }
    }

    @Override
    public final void onValues(Object itemSelection, Object record) {
        // Works only when the source is a DetailFragment and the two values are a ChannelSelection
        // and a Program; any other types make the casts throw.
        DetailFragment.onSelectionChanged((DetailFragment) this.source, (ChannelsViewModel.ChannelSelection) itemSelection, (Program) record);
    }
}
