/*
 * Function for live-data transformations whose behavior depends on mode. Mode 0 turns a playlist
 * into live data that holds it only once it is loaded, and null otherwise; any other mode prepends
 * favorites and categories entries to a category list. The two shared instances cover both modes.
 */
package app.channel.dao;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.bellevio.android.iptv.common.data.Playlist;

public final class CategoryMapper implements Function {

    public static final CategoryMapper PLAYLIST_MAPPER = new CategoryMapper(0);
    public static final CategoryMapper CATEGORIES_MAPPER = new CategoryMapper(1);

    public final int mode;

    @Override
    public Object apply(Object obj) {
        switch(mode) {
            case 0: {
                Playlist obj1 = (Playlist) obj;
                return obj1 != null && obj1.isLoaded()
                        ? new MutableLiveData<>(obj1)
                        : new MutableLiveData<>(null);
            }
            default: {
                List<CategoryDetails> list = (List)obj;
                // A null list becomes an empty list, without the two fixed entries.
                if (list == null) {
                    list = Collections.emptyList();
                } else {
                    // Sized for the two fixed entries plus the list; e.g. three categories give
                    // five entries: favorites, then categories, then the three in their original
                    // order.
                    ArrayList<CategoryDetails> newList = new ArrayList<>(list.size() + 2);
                    newList.add((new PageDesc(Page.favorites(), false, -1)).toCategoryDetails());
                    newList.add((new PageDesc(Page.categories(), false, -1)).toCategoryDetails());
                    newList.addAll(list);
                    list = newList;
                }
                return list;
            }
        }
    }

    public CategoryMapper(int i) {
        this.mode=i;
    }

}
