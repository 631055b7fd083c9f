/*
 * LiveData observer that dispatches on the kind given at construction. Kind 0 restarts the
 * application when the UI mode switches to leanback. Kind 1 submits paging data to a recycler
 * fragment's channel adapter. Every other kind sets a navigation activity's action bar title from
 * the observed playlist.
 */
package ru.bellevio.android.iptv.common;

import android.app.Activity;

import androidx.lifecycle.Observer;
import androidx.paging.PagingData;

import app.util.StringUtils;

import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class ChannelsObserver implements Observer {
    public final int kind;
    public final Object target;

    public ChannelsObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                Activity activity = (BaseChannelsActivity) target;
                Preferences.UiMode state = (Preferences.UiMode) value;
                if (state == Preferences.UiMode.LEANBACK) {
                    ((IptvApplication) activity.getApplication()).restartApp();
                }
                return;
            }
            case 1: {
                ChannelsRecyclerFragment fragment = (ChannelsRecyclerFragment) target;
                PagingData data = (PagingData) value;
                // A null emission is replaced by an empty PagingData, so the adapter clears its
                // items instead of receiving null.
                PagingData pagingData = data == null ? PagingData.empty() : data;
                // Passing the fragment's lifecycle ties the adapter's collection of this data to
                // that lifecycle.
                fragment.getChannelAdapter().submitData(fragment.getLifecycle(), pagingData);
                return;
            }
            default: {
                NavigationChannelsActivity activity = (NavigationChannelsActivity) target;
                Playlist playlist = (Playlist) value;
                CharSequence title;
                if (playlist != null) {
                    title = ((IptvApplication) activity.getApplication()).createRepository()
                            .getPlaylistName(activity, playlist.getUrl(), playlist.getName());
                } else {
                    title = null;
                }
                // Falls back to the activity title when there is no playlist or the resolved name
                // is empty; a missing support action bar makes this throw.
                activity.getSupportActionBar().setTitle(StringUtils.isEmpty(title) ? activity.getTitle() : title);
            }
        }
    }
}
