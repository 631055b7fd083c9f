/*
 * Gives an iterable view over the logo-uri rows from ChangeHandler.ChannelLogoUrisSource. Each
 * call to iterator creates a fresh ChannelDetailsIterator over the same list and DAO, so the rows
 * can be walked more than once, and the resulting entries write back through that DAO.
 */
package ru.bellevio.android.iptv.common.util;

import app.channel.dao.ChannelDao;
import app.channel.dao.ChannelDao.ChannelLogo;

import java.util.Iterator;
import java.util.List;

import ru.bellevio.android.iptv.common.util.ChangeHandler.IconEntry;

public final class ChannelDetails implements Iterable<IconEntry> {

    public final ChangeHandler.ChannelLogoUrisSource source;
    public final List<ChannelLogo> logos;
    public final ChannelDao dao;

    public ChannelDetails(ChangeHandler.ChannelLogoUrisSource source, List<ChannelLogo> logos, ChannelDao dao) {
        this.source = source;
        this.logos = logos;
        this.dao = dao;
    }

    @Override
    public Iterator<IconEntry> iterator() {
        return new ChannelDetailsIterator(logos, dao);
    }
}
