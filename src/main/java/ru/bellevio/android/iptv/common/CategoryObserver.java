/*
 * Observer that ignores the emitted value and instead reads the view model's selected page,
 * passing it to the categories fragment; nothing is called while no page is selected.
 */
package ru.bellevio.android.iptv.common;

import androidx.lifecycle.Observer;

import app.channel.dao.ChannelsViewModel;
import app.channel.dao.PageDesc;

// Lambda, maintains reference to fragment.
public final class CategoryObserver implements Observer {

    public final CategoriesFragment fragment;
    public final ChannelsViewModel store;

    public CategoryObserver(CategoriesFragment fragment, ChannelsViewModel store) {
        this.fragment = fragment;
        this.store = store;
    }

    @Override
    public void onChanged(Object ignore) {
        PageDesc page = store.getSelectedPage();
        if (page != null) {
            fragment.onCategorySelected(page);
        }
    }
}
