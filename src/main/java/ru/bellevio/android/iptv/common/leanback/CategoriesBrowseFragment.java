/*
 * A browse screen showing one channel row per category, with focus starting on the category held
 * as selected in the view model.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.leanback.widget.Row;

import app.channel.dao.PageDesc;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of channels per category, starting at the category chosen on the channels screen.
 */
public class CategoriesBrowseFragment extends BaseBrowseFragment {
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    protected final void showCategories(List<PageDesc> pages) {
        List<Row> rows = new ArrayList<>();
        int selected = 0;
        PageDesc selectedPage = viewModel.getSelectedPage();
        for (PageDesc page : pages) {
            // Pages match by their Page, not by PageDesc identity. If nothing is selected or
            // nothing matches, selection stays on the first row.
            if (selectedPage != null && selectedPage.getPage().equals(page.getPage())) {
                selected = rows.size();
            }
            rows.add(getChannelsRow(page));
        }
        setRows(rows);
        // Setting a selected position is skipped when there are no rows.
        if (!rows.isEmpty()) {
            setSelectedPosition(selected);
        }
    }
}
