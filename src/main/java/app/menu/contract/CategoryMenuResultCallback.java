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
        // obj must be a Boolean; any other type throws ClassCastException.
        Boolean boolean1 = (Boolean) obj;
        CategoryMenuFragment.CategoryPreferenceFragment.toggleParentalControl(categorymenu);
    }
}
