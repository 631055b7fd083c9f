/*
 * Extends DataSourceProvider with methods that update and add items, handle a PlaybackTarget event
 * and report busy or active state.
 */
package ru.bellevio.android.iptv.common;

import app.playback2.PlaybackTarget;

public interface PlaylistActions extends DataSourceProvider {
    void updateItem(long itemId, String value);

    void addItem(long groupKey, int position, String name, boolean visible);

    boolean isBusy();

    void handleEvent(PlaybackTarget target);

    boolean isActive();
}
