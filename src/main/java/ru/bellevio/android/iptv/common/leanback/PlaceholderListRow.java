package ru.bellevio.android.iptv.common.leanback;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import app.channel.dao.PageDesc;

public final class PlaceholderListRow extends ListRow
{
    private PageDesc pageDesc;

    protected PlaceholderListRow()
    {
        // Null adapter: the row has no items.
        super(null);
    }

    /**
     * A row of one page's channels; the page tells a clicked card where it was chosen from.
     */
    PlaceholderListRow(HeaderItem header, ObjectAdapter adapter, PageDesc pageDesc)
    {
        super(header, adapter);
        this.pageDesc = pageDesc;
    }

    public PageDesc getPageDesc()
    {
        return pageDesc;
    }
}
