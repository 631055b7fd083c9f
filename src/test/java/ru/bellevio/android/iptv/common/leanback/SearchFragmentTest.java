/*
 * Opens the search screen from the search affordance of the TV browse screen, then locks News One
 * and sets a PIN. It checks the results for two queries, opens one match's details and plays it,
 * and finally opens the locked match after an accepted PIN. Results are read from row 0 of the
 * search fragment's results adapter, and cards are read from that row's grid view.
 */
package ru.bellevio.android.iptv.common.leanback;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;

import com.secuoia.player.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.channel.dao.ChannelDetails;
import ru.bellevio.android.iptv.AdsVideoActivity;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlDialogActivity;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;

/**
 * The search button opens the search screen; a query lists the channels holding it
 * anywhere in their names, and a match opens its details (a locked one after the PIN), which play it.
 */
public class SearchFragmentTest extends LeanbackTest {

    @Test
    public void searchListsTheMatchingChannelsAndAMatchOpensItsDetails() throws Exception {
        ChannelsBrowseFragment browse = openPlaylist();
        browse.getTitleViewAdapter().getSearchAffordanceView().performClick();
        SearchFragment search = (SearchFragment) screen();
        // The lock and PIN are stored after the search screen opens; the results still list News
        // One, and the later click on it asks for the PIN.
        DatabaseTasks.ItemsUpdate lock = new DatabaseTasks.ItemsUpdate(true);
        lock.items.add("News One");
        new DatabaseTasks(app).saveItems(lock);
        ParentalControlSettings.editSettings(app).saveValue(app, "1234");

        search.setSearchQuery("two", true);
        // "two" matches only News Two. "news" then matches both News channels, and Film Max, which
        // lacks it, is left out.
        waitFor("the match", () -> names(search).equals("[News Two]"));
        assertEquals("Search results for \"two\"", ((ListRow) search.getResultsAdapter().get(0)).getHeaderItem().getName());

        search.setSearchQuery("news", true);
        waitFor("the matches", () -> names(search).equals("[News One, News Two]"));
        idleFrames();
        resultCard(search, 1).performClick();
        DetailFragment details = (DetailFragment) screen();
        // The details title begins with the channel name and " | ", so only that prefix is
        // checked.
        waitFor("the channel's details", () -> String.valueOf(details.getTitle()).startsWith("News Two | "));
        // The play option is found in the details view by its label text.
        find(details.getView(), details.getString(R.string.channel_option_play)).performClick();
        idle();
        assertEquals("http://127.0.0.1:9/news2", started(activity, AdsVideoActivity.class).getDataString());

        // a locked match opens its details once the PIN is given
        activity.getOnBackPressedDispatcher().onBackPressed();
        SearchFragment back = (SearchFragment) screen();
        // After Back the results are awaited again, including isAccessible on the first item,
        // before that card is clicked.
        waitFor("the locked match", () -> names(back).equals("[News One, News Two]") && ((ChannelDetails)
                ((ListRow) back.getResultsAdapter().get(0)).getAdapter().get(0)).isAccessible());
        idleFrames();
        resultCard(back, 0).performClick();
        Intent unlock = started(activity, ParentalControlDialogActivity.class);
        shadowOf(activity).receiveResult(unlock, Activity.RESULT_OK, null);
        DetailFragment locked = (DetailFragment) screen();
        waitFor("the locked channel's details", () -> String.valueOf(locked.getTitle()).startsWith("News One | "));
    }

    /**
     * Returns an empty list while the results adapter has no row, so waitFor can poll before any
     * results arrive.
     */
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

    /**
     * Finds only cards the grid has already laid out, which is why idleFrames runs before each
     * call.
     */
    private static View resultCard(SearchFragment search, int item) {
        ListRowPresenter.ViewHolder holder =
                (ListRowPresenter.ViewHolder) search.getRowsSupportFragment().findRowViewHolderByPosition(0);
        return ((ItemBridgeAdapter.ViewHolder) holder.getGridView().findViewHolderForAdapterPosition(item))
                .getViewHolder().view;
    }
}
