/*
 * Deferred factory that asks the category DAO for a paging source of categories for one category
 * id, passing on the hidden-items flag. Each invoke calls the DAO again rather than reusing an
 * earlier source.
 */
package app.channel.dao;

import kotlin.jvm.functions.Function0;

public final class ChannelQueryInvoker implements Function0 {

    public final CategoryDao categoryDao;
    public final Long categoryId;
    public final boolean includeHidden;

    public ChannelQueryInvoker(CategoryDao categoryDao, Long categoryId, boolean includeHidden) {
        this.categoryDao = categoryDao;
        this.categoryId = categoryId;
        this.includeHidden = includeHidden;
    }

    @Override
    public Object invoke() {
        return categoryDao.getCategoriesPagingSource(categoryId, includeHidden);
    }
}
