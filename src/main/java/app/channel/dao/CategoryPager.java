/*
 * Builds the paged category list for one page from seven combined inputs: playlist, group id,
 * search query, sort mode and three parental-control flags. A null playlist gives empty paging
 * data; otherwise a pager of 50-item pages loads through PlaylistLoadInvoker, and its live data is
 * cached in the view model's scope.
 */
package app.channel.dao;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;

import java.util.Objects;

import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.util.Preferences;
import ru.bellevio.android.iptv.common.util.SortKeys;

public final class CategoryPager {
    public final ChannelsViewModel repository;
    public final Page page;

    public CategoryPager(ChannelsViewModel repository, Page page) {
        this.repository = repository;
        this.page = page;
    }

    /**
     * Arguments arrive untyped and are cast in this order; p4 and p5 are unboxed, so they must not
     * be null whenever a playlist is given.
     */
    public final Object createPagingData(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
        ChannelsViewModel repository = this.repository;
        Page page = this.page;
        Playlist playlist = (Playlist)p0;
        Long groupId = (Long)p1;
        String query = (String)p2;
        Preferences.ChannelsSortMode sortMode = (Preferences.ChannelsSortMode)p3;
        Boolean parentalControlEnabled = (Boolean)p4;
        Boolean parentalControlLock = (Boolean)p5;
        Boolean hideParentalControlLock = (Boolean)p6;
        Objects.requireNonNull(repository);
        LiveData pagingData;
        if (playlist == null) {
            pagingData = new MutableLiveData<>(PagingData.empty());
        } else {
            String sortKey;
            // An empty query, or one whose sort key comes out empty, means no filter, so the
            // invoker gets null rather than an empty string.
            if (TextUtils.isEmpty(query) || TextUtils.isEmpty((sortKey = SortKeys.toSortKey(query)))) {
                sortKey = null;
            }
            // Flagged categories are hidden only when parental control is both enabled and locked;
            // either flag false shows them.
            boolean hideParentalControl = parentalControlEnabled && parentalControlLock;
            Pager pager = new Pager<>(
                    new PagingConfig(50),
                    repository.getDefaultCategoryIndex(),
                    new PlaylistLoadInvoker(repository, page, playlist, sortMode, hideParentalControlLock, sortKey, hideParentalControl));
            // cachedIn ties the loaded pages to the view model, so they survive configuration
            // changes and are dropped when it is cleared.
            pagingData = PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), repository);
        }
        return pagingData;
    }
}
