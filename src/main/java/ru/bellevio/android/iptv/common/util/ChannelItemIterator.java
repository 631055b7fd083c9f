/*
 * Walks a list of channel logo rows in order, wrapping each in an icon entry that writes back
 * through the shared ChannelDao.
 */
package ru.bellevio.android.iptv.common.util;

import java.util.Iterator;
import java.util.List;

import app.channel.dao.ChannelDao;

final class ChannelItemIterator implements Iterator<ChangeHandler.IconEntry> {

    final List items;
    final ChannelDao channels;
    /**
     * Starts at -1; next() pre-increments, so the first call reads element 0.
     */
    int index;

    ChannelItemIterator(List items, ChannelDao channels) {
        this.items = items;
        this.channels = channels;
        index = -1;
    }

    @Override
    public boolean hasNext() {
        return index < items.size() - 1;
    }

    @Override
    public ChangeHandler.IconEntry next() {
        ChannelDao.ChannelLogo item = (ChannelDao.ChannelLogo) items.get(++index);
        return new ChannelItem(this, item);
    }
}
