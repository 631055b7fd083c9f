/*
 * Adapts one logo row to ChangeHandler.IconEntry: the row's url and id are read directly, and
 * setIconUri stores the new uri as the channel's preference logo through the creating iterator's
 * DAO.
 */
package ru.bellevio.android.iptv.common.util;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.channel.dao.ChannelDao.ChannelLogo;
import ru.bellevio.android.iptv.common.util.ChangeHandler.IconEntry;

final class ChannelIconEntry implements IconEntry {

    final ChannelDetailsIterator iterator;
    final ChannelLogo logo;

    ChannelIconEntry(ChannelDetailsIterator iterator, ChannelLogo logo) {
        this.iterator = iterator;
        this.logo = logo;
    }

    @Override
    @NonNull
    public String getUrl() {
        return logo.url;
    }

    @Override
    @NonNull
    public String getId() {
        // The numeric id becomes a string because ChangeHandler uses it as the saved icon's name.
        return String.valueOf(logo.id);
    }

    @Override
    public void setIconUri(Uri uri) {
        iterator.dao.updateChannelPreferenceLogo(logo.id, uri.toString());
    }
}
