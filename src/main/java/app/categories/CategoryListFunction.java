package app.categories;

import androidx.lifecycle.MutableLiveData;

import java.util.Collections;

import app.channel.dao.CategoryDao;
import ru.bellevio.android.iptv.common.util.TripleLiveDataFactory;

/**
 * Observes the categories of a playlist with their channel counts. Categories under parental
 * control are left out while the lock is on and hiding locked channels is enabled.
 */
public final class CategoryListFunction implements TripleLiveDataFactory {
    public final CategoryDao categoryDao;

    public CategoryListFunction(CategoryDao categoryDao) {
        this.categoryDao = categoryDao;
    }

    @Override
    public Object create(Object playlistId, Object parentalLock, Object hideLocked) {
        if (playlistId == null) {
            return new MutableLiveData<>(Collections.emptyList());
        }
        boolean hide = Boolean.TRUE.equals(parentalLock) && Boolean.TRUE.equals(hideLocked);
        return categoryDao.observeCategoriesWithCounts((Long) playlistId, hide);
    }
}
