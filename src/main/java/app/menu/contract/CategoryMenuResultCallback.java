package app.menu.contract;

import androidx.activity.result.ActivityResultCallback;

import ru.bellevio.android.iptv.common.leanback.menu.CategoryMenuFragment;

/**
 * Holds the fragment whose toggleParentalControl runs when the category menu returns.
 */
public final class CategoryMenuResultCallback implements ActivityResultCallback {

    public final CategoryMenuFragment.CategoryPreferenceFragment menuFragmentCallback;

    public CategoryMenuResultCallback(CategoryMenuFragment.CategoryPreferenceFragment category_menu) {
        menuFragmentCallback = category_menu;
    }

    @Override
    public final void onActivityResult(Object obj) {
        CategoryMenuFragment.CategoryPreferenceFragment categorymenu = menuFragmentCallback;
        // obj must be a Boolean; any other type throws ClassCastException. Only an applied change
        // (true) flips the lock shown; a cancelled dialog leaves it.
        Boolean boolean1 = (Boolean) obj;
        if (boolean1) {
            CategoryMenuFragment.CategoryPreferenceFragment.toggleParentalControl(categorymenu);
        }
    }
}
