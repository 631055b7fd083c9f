/*
 * A shared function that wraps a List in a fixed PagingData and returns it inside a new
 * MutableLiveData holding that single value.
 */
package app.player.internal;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagingData;

import java.util.List;

public final class PagedListMapper implements Function {

    public static final PagedListMapper instance = new PagedListMapper();

    private PagedListMapper() {}

    @Override
    public final Object apply(Object list) {
        return new MutableLiveData(PagingData.from((List)list));
    }
}
