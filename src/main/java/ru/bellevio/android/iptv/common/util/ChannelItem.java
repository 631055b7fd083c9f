package ru.bellevio.android.iptv.common.util;

import android.net.Uri;

import app.channel.dao.ChannelDao;

/**
 * Adapts one logo row for the icon migration (ChangeHandler). setUri writes the new URI through the owning iterator's
 * ChannelDao.
 */
final class ChannelItem implements ChangeHandler.IconEntry {

    final ChannelItemIterator owner;
    final ChannelDao.ChannelLogo item;

    ChannelItem(ChannelItemIterator owner, ChannelDao.ChannelLogo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public String getUrl() {
        return item.url;
    }

    @Override
    public String getId() {
        return String.valueOf(item.id);
    }

    @Override
    public void setIconUri(Uri uri) {
        owner.channels.updateChannelLogo(item.id, uri.toString());
    }
}
