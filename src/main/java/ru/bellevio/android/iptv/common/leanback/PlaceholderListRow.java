package ru.bellevio.android.iptv.common.leanback;

import androidx.leanback.widget.ListRow;

public final class PlaceholderListRow extends ListRow
{
    protected PlaceholderListRow()
    {
        // Null adapter: the row has no items.
        super(null);
    }
}
