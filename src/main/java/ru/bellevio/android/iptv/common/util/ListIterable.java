/*
 * Presents a list as an Iterable whose iterators walk it through ChannelItemIterator, using the
 * given ChannelDao as mapper.
 */
package ru.bellevio.android.iptv.common.util;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.List;

import app.channel.dao.ChannelDao;

public final class ListIterable implements Iterable {
    public ListIterable(
            ChangeHandler.IconSource sourceFactory,
            List items,
            ChannelDao itemConverter
    ) {
        this.sourceFactory = sourceFactory;
        // Only the list reference is stored, not a copy, so changes made to the list before an
        // iterator is created are seen by that iterator.
        this.items = items;
        this.mapper = itemConverter;
    }

    public final ChangeHandler.IconSource sourceFactory;
    public final List items;
    public final ChannelDao mapper;

    @NonNull
    @Override
    public Iterator iterator() {
        // Each call returns a fresh ChannelItemIterator, so the iterable can be traversed more than
        // once.
        return new ChannelItemIterator(items, mapper);
    }
}
