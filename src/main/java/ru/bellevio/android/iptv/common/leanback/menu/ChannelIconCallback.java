/*
 * Puts a loaded channel logo into the channel menu's header preference as its icon, scaled with
 * the fragment's resources.
 */
package ru.bellevio.android.iptv.common.leanback.menu;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import images.ImageCallback;

import ru.bellevio.android.iptv.common.leanback.ChannelHeaderPreference;

final class ChannelIconCallback implements ImageCallback {

    final ChannelMenuFragment.ChannelPreferenceFragment fragment;
    final ChannelHeaderPreference preference;

    ChannelIconCallback(ChannelMenuFragment.ChannelPreferenceFragment fragment,
            ChannelHeaderPreference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public final void onLoadFailed() {

    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // The load can finish after the fragment has left its activity, and getResources would
        // then throw, so the bitmap is dropped.
        if (!fragment.isAdded()) {
            return;
        }
        preference.setIcon(new BitmapDrawable(fragment.getResources(), bitmap));
    }
}
