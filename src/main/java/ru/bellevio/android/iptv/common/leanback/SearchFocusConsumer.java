/*
 * Moves focus to the search bar of a SearchFragment that has no results and leaves focus alone
 * otherwise; one shared stateless instance serves every call.
 */
package ru.bellevio.android.iptv.common.leanback;

import androidx.core.util.Consumer;

import com.secuoia.player.R;

public final class SearchFocusConsumer implements Consumer
{
    public static final SearchFocusConsumer INSTANCE = new SearchFocusConsumer();
    private SearchFocusConsumer() {}
    @Override
    public final void accept(Object t)
    {
        SearchFragment fragment = (SearchFragment) t;
        if (!fragment.hasResults()) {
            fragment.getView().findViewById(R.id.lb_search_bar).requestFocus();
        }
    }
}
