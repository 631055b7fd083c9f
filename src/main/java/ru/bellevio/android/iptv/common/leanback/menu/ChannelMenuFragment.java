/*
 * Shows a Leanback settings-style menu for one channel: a header with its name, logo and current
 * programme, plus play, guide, favorite and parental-control actions. ChannelMenuFragment is the
 * settings shell: it starts ChannelPreferenceFragment and routes nested screens and fragment
 * preferences. The inner fragment passes the intent's "page" and "channelId" to a
 * CategoryViewModel and switches to a programme source each time the selection changes. It redraws
 * every preference from each selection-and-programme pair for as long as its view lives. Each
 * click reads the view model's latest selection and has no effect until a selection exists.
 */
package ru.bellevio.android.iptv.common.leanback.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat;
import androidx.leanback.preference.LeanbackSettingsFragmentCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.secuoia.player.R;

import images.TvgResult;

import app.channel.dao.CategoryViewModel;
import app.channel.dao.CategoryViewModel.CategorySelection;
import app.channel.dao.ChannelBatch;
import app.channel.dao.ChannelDetails;
import app.channel.dao.Page;
import app.icons.IconMap;
import app.menu.contract.ChannelMenuResultCallback;
import app.playback2.PlaybackRequest;
import player.progress.CatchupProgressSource;
import schedule.Program;

import java.text.DateFormat;
import java.util.Date;

import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.leanback.ChannelHeaderPreference;
import ru.bellevio.android.iptv.common.leanback.ParentalControlHelper;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlDialogActivity;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlContract;
import ru.bellevio.android.iptv.common.util.HardwareAccelerationModes;
import ru.bellevio.android.iptv.common.util.LiveDataUtils;
import ru.bellevio.android.iptv.common.PlaylistDelegate;

public class ChannelMenuFragment extends LeanbackSettingsFragmentCompat {

    public static class ChannelPreferenceFragment extends LeanbackPreferenceFragmentCompat {

        public static final int DEFAULT_MODE = 0;

        /**
         * Registered in a field initializer so it exists before the fragment is started; results
         * go to the shared ChannelMenuResultCallback.INSTANCE, not to this fragment.
         */
        private final ActivityResultLauncher<ParentalControlDialogActivity.ParentalControlRequest> editChannelLauncher =
                registerForActivityResult(new ParentalControlContract(), ChannelMenuResultCallback.INSTANCE);

        /**
         * These fields are filled in onViewCreated and are null before then;
         * updateChannelPreferences reads timeFormat, iconMap and tvgResult through the fragment it
         * is given.
         */
        private ParentalControlHelper channelMenuHelper;
        private DateFormat timeFormat;

        private IconMap iconMap;
        private TvgResult tvgResult;

        private CategoryViewModel viewModel;

        @Override
        public final void onCreatePreferences(Bundle bundle, String rootKey) {
            setPreferencesFromResource(R.xml.leanback_channel_menu, rootKey);
        }

        @Override
        public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Hide the title container.
            view.findViewById(R.id.decor_title_container).setVisibility(View.GONE);

            Activity host = requireActivity();
            channelMenuHelper = new ParentalControlHelper(this);
            // The format follows the device's 12- or 24-hour setting, so a time reads as 20:00 or
            // as 8:00 PM.
            timeFormat = android.text.format.DateFormat.getTimeFormat(host);
            iconMap = IconMap.getInstance(host);
            tvgResult = TvgResult.getInstance(host);

            // The view model is scoped to this fragment instance, so each new
            // ChannelPreferenceFragment loads its own selection.
            viewModel = new ViewModelProvider(this).get(CategoryViewModel.class);
            Bundle extras = host.getIntent().getExtras();
            // The host intent must carry extras; a missing channelId reads as 0.
            viewModel.showPage(Page.fromJson(extras.getString("page")),
                    extras.getLong("channelId"));

            LiveData<CategorySelection> selectionLiveData = viewModel.selection;

            // switchMap drops the previous programme source whenever a new selection arrives, so a
            // programme loaded late for an earlier channel is never shown.
            LiveData<Program> programLiveData = Transformations.switchMap(selectionLiveData,
                    s -> CategoryViewModel.loadProgram(viewModel, s));

            // Selection and programme are combined and handed over as a pair; observing with the
            // view lifecycle owner stops redraws once the view is destroyed.
            new LiveDataUtils.PairLiveData<>(LiveDataUtils.combineTwo(selectionLiveData, programLiveData,
                    HardwareAccelerationModes.INSTANCE))
                    .observePairs(getViewLifecycleOwner(),
                            (selection, program) -> updateChannelPreferences(this,
                                    (CategorySelection) selection, (Program) program));
        }

        /**
         * Redraws the header, favorite and parental-control preferences from one selection and its
         * programme, which may be null; nothing is drawn when the header key is not on the current
         * screen, and when it is, the favorite and lock preferences are assumed to exist.
         */
        public static void updateChannelPreferences(ChannelPreferenceFragment fragment,
                CategorySelection selection, Program program) {
            if (fragment.findPreferenceById(R.string.leanback_channel_header) == null) {
                return;
            }

            ChannelHeaderPreference headerPreference = fragment.findPreferenceById(R.string.leanback_channel_header);
            if (headerPreference != null) {
                Drawable icon = selection.icon;
                String desc = selection.playlist.getName();

                // Any icon the selection already holds is shown at once, and a null icon clears
                // the one shown before.
                headerPreference.setIcon(icon);

                // Getting the logo.
                String channelLogo = selection.channelGroup.getLogo();
                // A remote logo is fetched only when the selection has no icon; the size-213
                // variant URL is requested, any failure to resolve it gives null, which is still
                // passed to load, and the bitmap arrives later through ChannelIconCallback.
                if (channelLogo != null && icon == null) {
                    String size213;
                    try {
                        size213 = fragment.iconMap.getSizedIconUrl(channelLogo, 213);
                        if (size213 == null) {
                            size213 = null;
                        }
                    } catch (Exception e) {
                        size213 = null;
                    }

                    fragment.tvgResult.load(size213)
                            .into(new ChannelIconCallback(fragment, headerPreference));
                }

                headerPreference.setTitle(desc);

                // The programme block is filled only when there is a programme with a real title;
                // otherwise the header keeps the summary, timeline and progress it already had.
                if (program != null &&
                        !CatchupProgressSource.isNoTitle(fragment.requireContext(), program)) {
                    String start = fragment.timeFormat.format(new Date(program.getStartTime()));
                    String stop = fragment.timeFormat.format(new Date(program.getEndTime()));

                    headerPreference.setSummary(program.getTitle());
                    // Start and stop are joined with a dash, e.g. 20:00 and 21:30 become
                    // 20:00-21:30.
                    headerPreference.setTimeline(String.format("%s-%s", start, stop));
                    headerPreference.setIcon(icon);

                    // The current wall-clock time and a scale of 100 go to scaleProgress, and its
                    // result becomes the header's value.
                    headerPreference.setValue(program.scaleProgress(System.currentTimeMillis(), 100));
                    headerPreference.setDescription(program.getDescription());
                }
            }

            ChannelDetails channel = selection.channelGroup;
            // The favorite state is the result of isSourceAvailable on a repository created for
            // this call; true shows a filled star and a remove summary, false an empty star and an
            // add summary.
            boolean isFavorite = IptvApplication.fromActivity(fragment.requireActivity()).createRepository()
                    .isSourceAvailable(channel);

            Preference favoritePref = fragment.findPreferenceById(R.string.leanback_channel_favorite);

            int resId;
            int summary;
            if (isFavorite) {
                summary = R.string.channel_option_remove_from_favorites;
                resId = R.drawable.ic_star;
            } else {
                summary = R.string.channel_option_add_to_favorites;
                resId = R.drawable.ic_star_empty;
            }

            favoritePref.setSummary(summary);
            favoritePref.setIcon(resId);

            Preference parentControlPref = fragment.findPreferenceById(
                    R.string.leanback_channel_parent_control);
            // The lock summary and icon follow the channel's own flag, and the summary names the
            // opposite action.
            if (channel.isParentalControlled()) {
                summary = R.string.channel_option_remove_from_parentalcontrol;
                resId = R.drawable.ic_lock_close;
            } else {
                summary = R.string.channel_option_add_to_parentalcontrol;
                resId = R.drawable.ic_lock_open;
            }

            parentControlPref.setSummary(summary);
            parentControlPref.setIcon(resId);
        }

        @Override
        public final boolean onPreferenceTreeClick(@NonNull Preference preference) {
            String key = preference.getKey();
            if (key.equals(getString(R.string.leanback_channel_play))) {
                CategorySelection selection = viewModel.selection.getValue();
                if (selection != null) {
                    // Playback goes through ParentalControlHelper, which is given the channel and
                    // the playback request.
                    channelMenuHelper.checkParentalControl(selection.channelGroup, selection.playlist);
                }
            } else if (key.equals(getString(R.string.leanback_channel_epg))) {
                CategorySelection selection = viewModel.selection.getValue();
                if (selection != null) {
                    FragmentActivity activity = requireActivity();
                    PlaybackRequest playlist = selection.playlist;
                    // Starts the stream from the selection's name, playlist id and channel id,
                    // then finishes the host; the finish is skipped if the fragment is already
                    // detached.
                    IptvApplication.fromActivity(activity)
                            .playStream(activity, playlist.getName(), playlist.getPlaylistId(),
                                    playlist.getChannelId());

                    Activity fragmentHost = getActivity();
                    if (fragmentHost != null) {
                        fragmentHost.finish();
                    }
                }
            } else if (key.equals(getString(R.string.leanback_channel_favorite))) {
                CategorySelection selection = viewModel.selection.getValue();
                if (selection != null) {
                    PlaylistDelegate repository = IptvApplication.fromActivity(requireActivity())
                            .createRepository();

                    // The batch flag is the negation of the current favorite state, so the request
                    // asks for the opposite of what the star shows, e.g. a channel for which
                    // isSourceAvailable returns false gives true.
                    ChannelBatch channelGroup = new ChannelBatch(selection.playlist.getPlaylistId(),
                            !repository.isSourceAvailable(selection.channelGroup));

                    channelGroup.addChannel(selection.channelGroup.getChannel());
                    // The update goes through the view model's repository, not the one created
                    // above, and the preferences only redraw when the selection LiveData emits
                    // again.
                    viewModel.getRepository().updateFavorites(channelGroup);
                }
            } else if (key.equals(getString(R.string.leanback_channel_parent_control))) {
                CategorySelection selection = viewModel.selection.getValue();
                if (selection != null) {
                    boolean isParentalControlled = selection.channelGroup.isParentalControlled();
                    String string = selection.playlist.getName();
                    ParentalControlDialogActivity.ParentalControlRequest request =
                            new ParentalControlDialogActivity.EditChannel(isParentalControlled, string);
                    editChannelLauncher.launch(request);
                }
            } else {
                return super.onPreferenceTreeClick(preference);
            }

            return true;
        }

        @Nullable
        protected final <T extends Preference> T findPreferenceById(@StringRes int id) {
            return findPreference(getString(id));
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
        // Starts with the whole channel menu XML, since no root key is set.
        startPreferenceFragment(new ChannelPreferenceFragment());
    }

    @Override
    public final boolean onPreferenceStartScreen(PreferenceFragmentCompat caller, PreferenceScreen pref) {
        Bundle args = new Bundle();
        args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, pref.getKey());
        Fragment fragment = new ChannelPreferenceFragment();
        fragment.setArguments(args);
        startPreferenceFragment(fragment);
        return true;
    }
}
