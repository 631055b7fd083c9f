/*
 * Shows a Leanback settings-style menu for one channel category, where the user can open the
 * category or switch its parental-control flag. CategoryMenuFragment is the settings shell: it
 * starts CategoryPreferenceFragment as the first screen and routes nested screens and fragment
 * preferences into panes. Once its view exists, the inner fragment builds a PageDesc from the host
 * intent's "page", "parentalControl" and "channelsCount" extras and binds it into the header and
 * lock preferences. Clicks either finish the host with RESULT_OK or launch a parental-control
 * dialog through activity-result launchers. The PageDesc lives in categoryState and is replaced,
 * not mutated, when toggleParentalControl flips its flag.
 */
package ru.bellevio.android.iptv.common.leanback.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat;
import androidx.leanback.preference.LeanbackSettingsFragmentCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.secuoia.player.R;

import app.channel.dao.Page;
import app.channel.dao.PageDesc;
import app.menu.contract.CategoryMenuResultCallback;

import ru.bellevio.android.iptv.common.leanback.ChannelHeaderPreference;
import ru.bellevio.android.iptv.common.leanback.ResultCallback;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlDialogActivity;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlContract;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;

/**
 * Contains menu actions for a category (open category, edit its parental control).
 */
public class CategoryMenuFragment extends LeanbackSettingsFragmentCompat {

    /**
     * Preference screen for one category; categoryState stays null until onViewCreated runs, so
     * clicks and toggleParentalControl depend on the view having been created first.
     */
    public static class CategoryPreferenceFragment extends LeanbackPreferenceFragmentCompat {

        public static final int DEFAULT_MODE = 0;

        /**
         * Launchers are created in field initializers because registration has to happen before
         * the fragment is started; this one sends the unlock request used when a locked category
         * is opened.
         */
        private final ActivityResultLauncher<ParentalControlDialogActivity.ParentalControlRequest> openCategoryLauncher =
                registerForActivityResult(new ParentalControlContract(), new ResultCallback(this, 1));

        /**
         * Sends the edit request for the category's parental-control flag; the result is handled
         * by CategoryMenuResultCallback, which is given this fragment.
         */
        private final ActivityResultLauncher<ParentalControlDialogActivity.ParentalControlRequest> editCategoryLauncher =
                registerForActivityResult(new ParentalControlContract(), new CategoryMenuResultCallback(this));

        private PageDesc categoryState;

        @Override
        public final void onCreatePreferences(Bundle bundle, String rootKey) {
            // rootKey is non-null when the screen is opened through onPreferenceStartScreen, and
            // it limits inflation to that nested screen of the XML.
            setPreferencesFromResource(R.xml.leanback_category_menu, rootKey);
        }

        @Override
        public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Hide the title container.
            view.findViewById(R.id.decor_title_container).setVisibility(View.GONE);

            Activity host = requireActivity();
            // The host intent must carry extras, and page is a JSON string decoded by
            // Page.fromJson; a missing channelsCount reads as 0, not as the -1 that hides the
            // count.
            Bundle extras = host.getIntent().getExtras();

            // Getting the category.
            Page currentCat = Page.fromJson(extras.getString("page"));
            boolean isPc = extras.getBoolean("parentalControl");
            int channelsCount = extras.getInt("channelsCount");

            // The state is stored before binding, so later clicks and toggles work from the same
            // PageDesc that was drawn.
            bindCategory(categoryState = new PageDesc(currentCat, isPc, channelsCount));
        }

        /**
         * Copies a PageDesc into the header and lock preferences; when the header key is not on
         * the current screen nothing is bound, and when it is, the lock preference is assumed to
         * exist too.
         */
        private void bindCategory(PageDesc category) {
            if (findPreferenceById(R.string.leanback_category_header) == null) {
                return;
            }

            ChannelHeaderPreference headerPreference = findPreferenceById(
                    R.string.leanback_category_header);
            if (headerPreference != null) {
                Page page = category.getPage();
                headerPreference.setTitle(page.getName());

                int channelsCount = category.getChannelsCount();
                // A count of -1 clears the summary; any other count picks the matching plural form
                // and formats the number into it, e.g. 5 yields the plural text for 5.
                String summary = channelsCount != -1 ?
                        getResources().getQuantityString(R.plurals.plurals_channels,
                                channelsCount, channelsCount) : null;

                headerPreference.setSummary(summary);
            }

            Preference parentControlPref = findPreferenceById(
                    R.string.leanback_category_parent_control);

            int resId;
            int summary;
            // The summary names the action a click will take: a locked category offers removal
            // with a closed lock, and an unlocked one offers adding with an open lock.
            if (category.isParentalControl()) {
                summary = R.string.channel_option_remove_from_parentalcontrol;
                resId = R.drawable.ic_lock_close;
            } else {
                summary = R.string.channel_option_add_to_parentalcontrol;
                resId = R.drawable.ic_lock_open;
            }

            parentControlPref.setSummary(summary);
            parentControlPref.setIcon(resId);
        }

        /**
         * Handles the two category keys and passes any other key to the base class; returning true
         * marks the click as consumed.
         */
        @Override
        public final boolean onPreferenceTreeClick(@NonNull Preference preference) {
            String key = preference.getKey();
            if (key.equals(getString(R.string.leanback_category_open))) {
                PageDesc category = categoryState;
                // The unlock dialog appears only when the category is locked and parental control
                // is enabled in settings; otherwise the host finishes with RESULT_OK straight
                // away, with no dialog.
                if (category.isParentalControl() &&
                        ParentalControlSettings.viewSettings(requireContext()).isEnabled()) {

                    String string = category.getPage().getName();
                    ParentalControlDialogActivity.ParentalControlRequest request =
                            new ParentalControlDialogActivity.UnlockCategory(string);
                    openCategoryLauncher.launch(request);
                } else {
                    Activity activity = getActivity();
                    // getActivity is null once the fragment is detached; in that case nothing is
                    // finished, but the click is still reported as handled.
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }
                }
            } else if (key.equals(getString(R.string.leanback_category_parent_control))) {
                String string = categoryState.getPage().getName();
                boolean isParentalControl = categoryState.isParentalControl();
                // The request carries the category name and its current flag, not the desired one.
                ParentalControlDialogActivity.ParentalControlRequest request =
                        new ParentalControlDialogActivity.EditCategory(string, isParentalControl);
                editCategoryLauncher.launch(request);
            } else {
                return super.onPreferenceTreeClick(preference);
            }

            return true;
        }

        @Nullable
        protected final <T extends Preference> T findPreferenceById(@StringRes int id) {
            return findPreference(getString(id));
        }

        /**
         * Flips the stored flag by building a new PageDesc with the same page and count, then
         * rebinds so the summary and lock icon show the new state; onViewCreated must already have
         * set categoryState.
         */
        public static void toggleParentalControl(CategoryPreferenceFragment fragment) {
            PageDesc category = fragment.categoryState;

            Page page = category.getPage();
            boolean parentalControl = !category.isParentalControl();
            fragment.categoryState = new PageDesc(page, parentalControl, category.getChannelsCount());

            fragment.bindCategory(fragment.categoryState);
        }
    }

    @Override
    public final boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        Bundle args = pref.getExtras();
        Fragment fragment = getChildFragmentManager()
                .getFragmentFactory()
                .instantiate(requireActivity().getClassLoader(), pref.getFragment());
        fragment.setArguments(args);
        fragment.setTargetFragment(caller, 0);

        if (fragment instanceof PreferenceFragmentCompat ||
                fragment instanceof PreferenceDialogFragmentCompat) {
            startPreferenceFragment(fragment);
        } else {
            startImmersiveFragment(fragment);
        }

        return true;
    }

    @Override
    public final void onPreferenceStartInitialScreen() {
        // The first screen is a new CategoryPreferenceFragment with no root key, so the whole menu
        // XML is inflated.
        startPreferenceFragment(new CategoryPreferenceFragment());
    }

    @Override
    public final boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen pref) {
        Bundle args = new Bundle();
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, pref.getKey());
        Fragment fragment = new CategoryPreferenceFragment();
        fragment.setArguments(args);
        startPreferenceFragment(fragment);
        return true;
    }
}
