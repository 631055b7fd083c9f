/*
 * Starts playback of a chosen channel for a fragment, asking for a parental-control unlock first
 * in one case. showChannelDialog builds the playback request, records the selection in the
 * activity's ChannelsViewModel, then calls checkParentalControl. That method either opens playback
 * at once or stores the request and launches the unlock activity, whose result callback reuses the
 * stored request. Opening playback resolves a stream target and hands it to the ads controller's
 * showAd.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.app.Activity;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.channel.dao.ChannelDetails;
import adloader.AdLoaderListener;
import app.channel.dao.ChannelsViewModel;
import app.channel.dao.Page;
import app.channel.dao.PageDesc;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playback2.StreamResolver;
import ru.bellevio.android.iptv.PlayerApplication;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlContract;
import ru.bellevio.android.iptv.common.leanback.parent.ParentalControlDialogActivity;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;

public final class ParentalControlHelper
{
    private final AdLoaderListener component;
    private final Fragment fragment;
    private final ActivityResultLauncher<ParentalControlDialogActivity.ParentalControlRequest> unlockLauncher;
    /**
     * Set only just before the unlock activity launches, and read only by its result callback; it
     * is never cleared.
     */
    private PlaybackRequest pendingRequest;

    public ParentalControlHelper(Fragment fragment)
    {
        this.fragment = fragment;

        // Registration happens in the constructor, so the helper must be created before the
        // fragment is started, as registerForActivityResult requires.
        this.unlockLauncher = fragment.registerForActivityResult(
            new ParentalControlContract(),
            isAllowed ->
            {
                // A refused unlock does nothing; an allowed one plays the request last saved by
                // checkParentalControl.
                if (isAllowed) {
                    openDialog(pendingRequest);
                }
            }
        );

        FragmentActivity activity = fragment.getActivity();
        // Assumes the application is a PlayerApplication; otherwise the cast throws.
        component = ((PlayerApplication)IptvApplication.fromActivity(activity)).createAdsController(activity);
    }

    private void openDialog(PlaybackRequest request)
    {
        PlaybackTarget target = StreamResolver.resolveStream(this.fragment.getActivity(), this.fragment.getChildFragmentManager(), request);
        // When the resolver returns null, nothing is shown and no ad is requested.
        if (target != null) {
            component.showAd(target);
        }
    }

    public final void checkParentalControl(ChannelDetails channel, PlaybackRequest request)
    {
        Activity activity = this.fragment.getActivity();

        // If the fragment is detached or the activity is finishing, the call does nothing and
        // stores no request.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The unlock prompt appears only when isAccessible returns true and parental control is
        // enabled; if either is false, playback opens directly.
        if (!channel.isAccessible() || !ParentalControlSettings.viewSettings(activity).isEnabled()) {
            this.openDialog(request);
        } else {
            this.pendingRequest = request;
            String channelName = channel.getChannel().getName();
            this.unlockLauncher.launch(new ParentalControlDialogActivity.UnlockChannel(channelName));
        }
    }

    public final void showChannelDialog(ChannelDetails channel, PageDesc channelPage, ImageView imageView)
    {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Page page = channelPage.getPage();
        PlaybackRequest request = StreamResolver.createChannelData(activity, channel, page.getName(), page.isFavorites());

        ChannelsViewModel vm = (new ViewModelProvider(activity)).get(ChannelsViewModel.class);

        // The selection is recorded before the parental check, so it stays stored even if the
        // unlock is later refused.
        vm.selectChannel(channel, request, imageView.getDrawable());

        checkParentalControl(channel, request);
    }
}
