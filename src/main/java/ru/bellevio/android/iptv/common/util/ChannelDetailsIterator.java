/*
 * Walks the logo list in order and wraps each row in a ChannelIconEntry that shares this
 * iterator's DAO.
 */
package ru.bellevio.android.iptv.common.util;

import app.channel.dao.ChannelDao;
import app.channel.dao.ChannelDao.ChannelLogo;

import java.util.Iterator;
import java.util.List;

import ru.bellevio.android.iptv.common.util.ChangeHandler.IconEntry;

final class ChannelDetailsIterator implements Iterator<IconEntry> {

    final List<ChannelLogo> logos;
    final ChannelDao dao;
    int index;

    ChannelDetailsIterator(List<ChannelLogo> logos, ChannelDao dao) {
        this.logos = logos;
        this.dao = dao;
        index = -1;
    }

    @Override
    public boolean hasNext() {
        // index holds the last returned position, starting at -1. With two rows hasNext is true at
        // -1 and 0 and false at 1; an empty list gives -1 < -1, which is false.
        return index < logos.size() - 1;
    }

    @Override
    public IconEntry next() {
        ChannelLogo logo = logos.get(++index);
        return new ChannelIconEntry(this, logo);
    }
}
