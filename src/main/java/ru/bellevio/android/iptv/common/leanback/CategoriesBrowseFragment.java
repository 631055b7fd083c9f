package ru.bellevio.android.iptv.common.leanback;

import android.content.Context;

import androidx.annotation.NonNull;

public class CategoriesBrowseFragment extends BaseBrowseFragment {
    /**
     * Only delegates to the superclass.
     */
    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }
}
