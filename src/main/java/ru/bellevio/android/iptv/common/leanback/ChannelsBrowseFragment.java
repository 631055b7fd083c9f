package ru.bellevio.android.iptv.common.leanback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.navigation.fragment.NavHostFragment;

import com.secuoia.player.R;

import app.channel.dao.ChannelDetails;
import app.channel.dao.PageDesc;
import app.menu.contract.CategoryMenuContract;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playback2.StreamResolver;

import java.util.concurrent.Executors;

import player.PlaybackController;

import ru.bellevio.android.iptv.PlayerApplication;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlContract;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlDialogActivity;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;

import loading.ChannelsLoadCallback;

public class ChannelsBrowseFragment extends BaseBrowseFragment {

    public static final int NONE = 0;
    private PlaybackController playerController;

    /**
     * Registered in a field initializer because a launcher has to be registered before the
     * fragment is created.
     */
    private final ActivityResultLauncher<ParentalControlDialogActivity.ParentalControlRequest> parentalControlLauncher =
            registerForActivityResult(new ParentalControlContract(), new CategoriesResultCallback(this));

    @Override
    protected final void bindPoster(Presenter.ViewHolder holder, Object object, Row row) {
        // Returns early when detached, since the steps below need a context.
        if (getContext() == null) return;

        if (object instanceof AdCallbackWrapper) {
            // nothing to do for this item
            return;
        }

        if (object instanceof PageDesc) {
            PageDesc pageDesc = (PageDesc) object;
            // The selected page is recorded before unlocking or navigating, so whichever path
            // follows sees it.
            viewModel.setSelectedPage(pageDesc);
            // A parental-controlled category goes through the unlock dialog only when parental
            // control is enabled; the result is handled by CategoriesResultCallback.
            if (pageDesc.isParentalControl()
                    && (ParentalControlSettings.viewSettings(requireContext()).isEnabled())) {
                parentalControlLauncher.launch(new ParentalControlDialogActivity.UnlockCategory(pageDesc.getPage().getId()));
            } else {
                NavHostFragment.findNavController(this).navigate(R.id.actionCategories);
            }
        } else if (object instanceof AdLoaderBase) {
            viewModel.getDatabaseTasks().reloadPlaylist(null);
        } else
            super.bindPoster(holder, object, row);
    }

    public ChannelsBrowseFragment() {
        // Registered in the constructor so the registration exists before the fragment is created.
        registerForActivityResult(
                new CategoryMenuContract(),
                new ResultCallback(ChannelsBrowseFragment.this, 0));
    }

    public static void showChannelDetails(ChannelsBrowseFragment channelsBrowseFragment, ChannelDetails channelDetails) {
        FragmentActivity activity = channelsBrowseFragment.getActivity();

        if (activity != null) {
            // The channel becomes current before its stream is resolved; playback starts only if a
            // target is returned.
            PlaybackRequest playbackRequest = StreamResolver.createChannelFromEntry(activity, channelDetails);
            channelsBrowseFragment.viewModel.setCurrentChannel(channelDetails, playbackRequest, null);

            PlaybackTarget playbackTarget = StreamResolver.resolveStream(
                    activity,
                    channelsBrowseFragment.getChildFragmentManager(),
                    playbackRequest);

            if (playbackTarget != null) {
                channelsBrowseFragment.playerController.play(playbackTarget);
            }
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = requireActivity();
        // A new controller is created each time the view is created.
        playerController = (PlaybackController)((PlayerApplication)IptvApplication.fromActivity(activity)).createAdsController(activity);

        // Autoplay is considered only on first creation, not when state is restored after
        // recreation.
        if (savedInstanceState == null) {
            Intent intent = requireActivity().getIntent();

            // A VIEW intent with autoplay_disabled set to true suppresses autoplay.
            if (intent != null
                    && Intent.ACTION_VIEW.equals(intent.getAction())
                    && intent.getBooleanExtra("autoplay_disabled", false)) {
                // no op
            } else if (viewModel.shouldAutoplay()) {
                // Each call creates its own single-thread executor for the load.
                new LoadChannelTask(new ChannelsLoadCallback(this))
                        .executeOnExecutor(Executors.newSingleThreadScheduledExecutor(), requireActivity());
            }
        }
    }
}
