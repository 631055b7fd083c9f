/*
 * Handles a Boolean activity result for one of two fragments, picked by index. Index 0 is the
 * channels browse screen, which navigates to the categories destination on true; any other index
 * is the category menu fragment, which finishes its activity with RESULT_OK on true. On false
 * neither does anything.
 */
package ru.bellevio.android.iptv.common.leanback;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.secuoia.player.R;

import java.util.Objects;

import ru.bellevio.android.iptv.common.leanback.menu.CategoryMenuFragment;

public final class ResultCallback implements ActivityResultCallback {
    public final int index;
    public final Fragment fragment;

    @Override
    public final void onActivityResult(Object o) {
        // The index and the fragment type must match, or the cast fails.
        switch (index) {
            case 0:
                {
                    ChannelsBrowseFragment browseFragment = (ChannelsBrowseFragment) fragment;
                    // A null result cannot be unboxed, so the contract must return true or false.
                    Boolean refresh = (Boolean) o;
                    int flag = ChannelsBrowseFragment.NONE;
                    Objects.requireNonNull(browseFragment);
                    if (refresh) {
                        NavHostFragment.findNavController(browseFragment).navigate(R.id.actionCategories);
                    }
                    return;
                }
            default:
                {
                    CategoryMenuFragment.CategoryPreferenceFragment categoryFragment =
                            (CategoryMenuFragment.CategoryPreferenceFragment) fragment;
                    Boolean refresh = (Boolean) o;
                    int subCategory = CategoryMenuFragment.CategoryPreferenceFragment.DEFAULT_MODE;
                    Objects.requireNonNull(categoryFragment);
                    // The menu runs in its own activity; once the category is unlocked it closes with
                    // RESULT_OK, and the browse screen that opened it shows the category.
                    if (refresh) {
                        categoryFragment.requireActivity().setResult(android.app.Activity.RESULT_OK);
                        categoryFragment.requireActivity().finish();
                    }
                    return;
                }
        }
    }

    public ResultCallback(final Fragment fragment, final int type) {
        this.index = type;
        this.fragment = fragment;
    }
}
