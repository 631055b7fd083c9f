/*
 * Handles an activity result by moving the search fragment's navigation controller to the detail
 * destination when the result is true.
 */
package ru.bellevio.android.iptv.common.leanback;

import androidx.activity.result.ActivityResultCallback;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.secuoia.player.R;

public final class DetailNavigationCallback implements ActivityResultCallback
{
    public final SearchFragment fragment;

    public DetailNavigationCallback(final SearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object t)
    {
        // The result must be a Boolean; false leaves navigation unchanged, and null would throw
        // while unboxing.
        if ((Boolean) t) {
            NavController ctrl = NavHostFragment.findNavController(this.fragment);
            ctrl.navigate(R.id.actionDetail);
        }
    }
}
