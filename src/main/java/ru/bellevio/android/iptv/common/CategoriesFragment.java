/*
 * Category screen that reacts to selections made in a child CategoriesSelectorFragment. On screens
 * that DialogUtils treats as not small, the selected category's channels appear in a side
 * container inside this fragment. On small screens, a selection starts the player activity with
 * the category name, after a PIN dialog when the category is under a locked parental control.
 * While attached, the fragment registers itself in ComponentRegistry so the parcelable PIN
 * listener can find the current selector later. Dialogs go through a deferred dialog manager that
 * follows the fragment's pause and resume.
 */
package ru.bellevio.android.iptv.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;

import app.channel.dao.ChannelsViewModel;
import app.channel.dao.Page;
import app.channel.dao.PageDesc;
import app.dialog.DeferredDialogManager;

import com.secuoia.player.R;

import util.ObjectUtils;

import java.util.Objects;

import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;
import ru.bellevio.android.iptv.common.parent.PinCodeHelper;
import ru.bellevio.android.iptv.common.parent.ViewPinCodeDialog;
import ru.bellevio.android.iptv.common.util.ActivityLauncher;
import ru.bellevio.android.iptv.common.util.ComponentRegistry;
import ru.bellevio.android.iptv.common.util.DialogUtils;
import ru.bellevio.android.iptv.common.util.Preferences;

import app.action.ActionCodes;

public class CategoriesFragment extends Fragment implements CategoriesSelectorFragment.CategorySelector {
    public static final int REQUEST_CODE = 0;
    private DeferredDialogManager fragmentLifecycle;

    @Override
    public final void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach, which is the window in which
        // CategoryViewListener can look this fragment up.
        ComponentRegistry.registerFragment(this, this);
        // Built on each attach from the activity's fragment manager, so dialogs belong to the
        // activity rather than to this fragment.
        fragmentLifecycle = new DeferredDialogManager(requireActivity().getSupportFragmentManager());
    }

    @Override
    public final void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);

        // Arguments are set as the child attaches, before it is created, telling the selector
        // which view model class to use. Any arguments it already had are replaced.
        if (fragment instanceof CategoriesSelectorFragment) {
            CategoriesSelectorFragment categoriesFragment = (CategoriesSelectorFragment) fragment;
            Objects.requireNonNull(IptvApplication.fromActivity(requireActivity()));
            Objects.requireNonNull(categoriesFragment);
            Bundle arguments = new Bundle();
            arguments.putSerializable("viewModelClass", ChannelsViewModel.class);
            categoriesFragment.setArguments(arguments);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_categories, container, false);
    }

    @Override
    public final void onDetach() {
        ComponentRegistry.unregisterFragment(this, this);
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
        fragmentLifecycle.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        fragmentLifecycle.resume();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View rightContainer = view.findViewById(R.id.fragment_category_container);

        // In selection mode the container is INVISIBLE, keeping its space before anything is
        // chosen. On small screens it is GONE, because channels open in another activity.
        int visibility = isSelectionMode() ? View.INVISIBLE : View.GONE;
        rightContainer.setVisibility(visibility);

        // The view-mode observer exists only on larger screens and is bound to the view lifecycle,
        // so it stops when the view is destroyed.
        if (DialogUtils.isNotSmallScreen(requireActivity())) {
            ViewModelProvider provider = new ViewModelProvider(requireActivity());
            Objects.requireNonNull(IptvApplication.fromActivity(requireActivity()));
            ChannelsViewModel viewModel = provider.get(ChannelsViewModel.class);
            Transformations.distinctUntilChanged(viewModel.viewMode)
                    .observe(getViewLifecycleOwner(), new CategoryObserver(this, viewModel));
        }
    }

    @Override
    public final boolean isSelectionMode() {
        // Selection mode is derived purely from screen size, the same test onCategorySelected uses
        // to choose between side pane and new activity.
        return DialogUtils.isNotSmallScreen(requireContext());
    }

    @Override
    public final void onCategorySelected(final PageDesc pageDesc) {
        final Activity activity = getActivity();
        // A selection arriving while detached is ignored.
        if (activity == null) return;
        final Page category = pageDesc.getPage();

        Context context = requireContext();
        // The PIN prompt applies only to the small-screen path, and only when the category is
        // flagged and the parental settings report locked.
        if (!DialogUtils.isNotSmallScreen(context)) {
            boolean parentalControl = pageDesc.isParentalControl()
                    && ParentalControlSettings.viewSettings(requireActivity()).isLocked();
            if (parentalControl) {
                CategoryViewListener listener = new CategoryViewListener(pageDesc);
                // Returning here means the category is neither saved nor opened until the PIN is
                // accepted; the listener then calls back into onCategorySelected.
                fragmentLifecycle.showDialog(ViewPinCodeDialog.createDialog(listener, activity, false));
                return;
            }
        }

        // Saved before the screen-size split, so both paths record the last category.
        Preferences.getInstance(activity).setLastCategory(category);

        final String categoryName = category.getName();

        if (DialogUtils.isNotSmallScreen(activity)) {
            final FragmentManager supportFragmentManager = getChildFragmentManager();
            final ChannelsRecyclerFragment channelsFragment = (ChannelsRecyclerFragment)
                    supportFragmentManager.findFragmentById(R.id.fragment_category_container);

            // Replace the channel list only if the view mode or the category has changed.
            boolean reloadChannels = channelsFragment == null ||
                channelsFragment.getViewMode() != Preferences.getInstance(requireContext()).getChannelsViewMode() ||
                !ObjectUtils.areEqual(categoryName, channelsFragment.getCategory().getName());

            // Example: selecting the category already shown, with an unchanged view mode, keeps
            // the existing fragment and only makes the container visible.
            if (reloadChannels) {
                final ChannelsRecyclerFragment fragment;
                // The mode comes from Preferences here, and maps the same way as elsewhere: 0
                // list, 1 grid, 2 tile.
                switch (Preferences.getInstance(requireContext()).getChannelsViewMode().ordinal()) {
                    case 0:
                        fragment = new ChannelsListFragment();
                        break;
                    case 1:
                        fragment = new ChannelsGridFragment();
                        break;
                    case 2:
                        fragment = new ChannelsTileFragment();
                        break;
                    default:
                        throw new UnsupportedOperationException("Unknown view mode");
                }

                Objects.requireNonNull(IptvApplication.fromActivity(requireActivity()));
                fragment.putFragmentArguments(category, true, ChannelsViewModel.class);
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_category_container, fragment)
                    .commit();
            }
            // Needed because the container starts INVISIBLE until the first selection.
            getView().findViewById(R.id.fragment_category_container)
                    .setVisibility(View.VISIBLE);
        } else {
            // Small screen - open activity.
            if (categoryName != null) {
                // A category with a null name opens nothing on small screens, though it was still
                // saved as the last category.
                Intent intent = new Intent(activity,
                    ((IptvApplication)activity.getApplication()).getPlayerActivityClass());
                ActivityLauncher.startInternalActivity(activity,
                        intent.putExtra("category", categoryName));
            }
        }
    }

    @Override
    public final void onCategoryShown(final PageDesc pageDesc) {

    }

    @Override
    public final boolean isFilterEnabled() {
        return true;
    }

    /**
     * Parcelable so the PIN dialog can carry it across recreation. It stores only the page and the
     * channel count, and finds the live fragment through ComponentRegistry when the PIN is
     * accepted.
     */
    private static class CategoryViewListener implements PinCodeHelper.PinCodeDialogListener {
        public static final Parcelable.Creator<CategoryViewListener> CREATOR = new Parcelable.Creator<CategoryViewListener>() {
            @Override
            public CategoryViewListener createFromParcel(Parcel input) {
                return new CategoryViewListener(input);
            }

            @Override
            public CategoryViewListener[] newArray(int size) {
                return new CategoryViewListener[size];
            }
        };
        private final Page category;
        private final int position;

        CategoryViewListener(PageDesc pageDesc) {
            category = pageDesc.getPage();
            // The field named position holds the channel count, which onAccepted passes back into
            // the new PageDesc.
            position = pageDesc.getChannelsCount();
        }

        CategoryViewListener(Parcel input) {
            // The read order must mirror writeToParcel: the page's own fields first, then the
            // count.
            category = new Page(ActionCodes.values(5)[input.readInt()], input.readString());
            position = input.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            category.writeToParcel(dest);
            dest.writeInt(position);
        }

        @Override
        public void onAccepted(Object actions, Context context) {
            ParentalControlSettings.viewSettings(context).renew();
            // The lookup returns whichever CategoriesFragment is registered now, which may be a
            // newer instance than the one that opened the dialog.
            CategoriesSelectorFragment.CategorySelector selector = ComponentRegistry.lookup(context,
                    CategoriesFragment.class, CategoriesSelectorFragment.CategorySelector.class);
            // The parental flag is passed as false, so onCategorySelected does not ask for the PIN
            // a second time.
            selector.onCategorySelected(new PageDesc(category, false, position));
        }

        @Override
        public void onCancelled(Object actions) {
        }
    }
}
