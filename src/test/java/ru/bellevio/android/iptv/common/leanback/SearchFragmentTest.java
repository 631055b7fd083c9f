package ru.bellevio.android.iptv.common.leanback;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ru.bellevio.android.iptv.AdsVideoActivity;

/**
 * Job 16 (TV): the search button opens the search screen; a query lists the channels holding it
 * anywhere in their names, and a match plays.
 */
public class SearchFragmentTest extends LeanbackTest {

    @Test
    public void searchListsTheMatchingChannelsAndAClickPlaysOne() throws Exception {
        ChannelsBrowseFragment browse = openPlaylist();
        browse.getTitleViewAdapter().getSearchAffordanceView().performClick();
        SearchFragment search = (SearchFragment) screen();

        search.setSearchQuery("two", true);
        waitFor("the match", () -> names(search).equals("[News Two]"));
        assertEquals("Search results for \"two\"", ((ListRow) search.getResultsAdapter().get(0)).getHeaderItem().getName());

        search.setSearchQuery("news", true);
        waitFor("the matches", () -> names(search).equals("[News One, News Two]"));
        idleFrames();
        resultCard(search, 1).performClick();
        idle();
        assertEquals("http://127.0.0.1:9/news2", started(activity, AdsVideoActivity.class).getDataString());
    }

    private static String names(SearchFragment search) {
        List<Object> items = new ArrayList<>();
        if (search.getResultsAdapter().size() > 0) {
            ObjectAdapter row = ((ListRow) search.getResultsAdapter().get(0)).getAdapter();
            for (int i = 0; i < row.size(); i++) {
                items.add(row.get(i));
            }
        }
        return names(items);
    }

    private static View resultCard(SearchFragment search, int item) {
        ListRowPresenter.ViewHolder holder =
                (ListRowPresenter.ViewHolder) search.getRowsSupportFragment().findRowViewHolderByPosition(0);
        return ((ItemBridgeAdapter.ViewHolder) holder.getGridView().findViewHolderForAdapterPosition(item))
                .getViewHolder().view;
    }
}
