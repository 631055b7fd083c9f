/*
 * Handles a Boolean activity result for the channels browse screen: when it is true the fragment
 * navigates to the categories destination, and when it is false the screen stays as it is.
 */
package ru.bellevio.android.iptv.common.leanback;

import androidx.activity.result.ActivityResultCallback;
import androidx.navigation.fragment.NavHostFragment;

import com.secuoia.player.R;

import java.util.Objects;

public final class CategoriesResultCallback implements ActivityResultCallback {
    public final ChannelsBrowseFragment fragment;

    public CategoriesResultCallback(ChannelsBrowseFragment fragment) {
        this.fragment = fragment;
    }

    public final void onActivityResult(Object object) {
        ChannelsBrowseFragment browseFragment = this.fragment;
        // A null result cannot be unboxed, so the launcher must return true or false.
        Boolean refresh = (Boolean)object;
        int flag = ChannelsBrowseFragment.NONE;
        Objects.requireNonNull(browseFragment);
        if (refresh) {
            NavHostFragment.findNavController(browseFragment).navigate(R.id.actionCategories);
        }
    }
}
