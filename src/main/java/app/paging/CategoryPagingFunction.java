package app.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;

import app.channel.dao.CategoryDao;
import app.channel.dao.ChannelQueryInvoker;
import app.channel.dao.ChannelsViewModel;
import ru.bellevio.android.iptv.common.util.TripleLiveDataFactory;

/**
 * Pages the categories of a playlist with their channel counts, 50 at a time, cached in the view
 * model's scope. Categories under parental control are left out while the lock is on and hiding
 * locked channels is enabled.
 */
public final class CategoryPagingFunction implements TripleLiveDataFactory {
    public final ChannelsViewModel viewModel;
    public final CategoryDao categoryDao;

    public CategoryPagingFunction(ChannelsViewModel viewModel, CategoryDao categoryDao) {
        this.viewModel = viewModel;
        this.categoryDao = categoryDao;
    }

    @Override
    public Object create(Object playlistId, Object parentalLock, Object hideLocked) {
        if (playlistId == null) {
            return new MutableLiveData<>(PagingData.empty());
        }
        boolean hide = Boolean.TRUE.equals(parentalLock) && Boolean.TRUE.equals(hideLocked);
        Pager pager = new Pager(new PagingConfig(50), null,
                new ChannelQueryInvoker(categoryDao, (Long) playlistId, hide));
        return PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), viewModel);
    }
}
