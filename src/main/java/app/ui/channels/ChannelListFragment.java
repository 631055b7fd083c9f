/*
 * Channel list screen that wires a ChannelListAdapter to the shared VideoViewModel. An item click
 * shows the channel's EPG and keeps the row highlighted through a ChannelSelectionObserver until
 * the player's selected tvg points elsewhere. Opening a channel passes its stream request to the
 * player model before the base handling runs. playerModel is assigned only in onViewCreated, so
 * the click handlers, openChannel and applyParentalControl depend on the view having been created
 * first.
 */
package app.ui.channels;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.channel.dao.ChannelDetails;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import app.playback2.StreamResolver;

import ru.bellevio.android.iptv.common.ChannelsListFragment;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.ObserverDispatcher;
import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.parent.ParentalControlChannelPlayDecorator;
import ru.bellevio.android.iptv.common.player.VideoViewModel;

import ui.list.ChannelAdapter;
import ui.list.ChannelBaseAdapter;

public class ChannelListFragment extends ChannelsListFragment {
    public static final int DEFAULT_POSITION = 0;

    /**
     * Package-visible so that ChannelSelectionObserver can unregister itself from selectedTvg.
     */
    VideoViewModel playerModel;

    @Override
    public ChannelListAdapter getPresenter() {
        // The cast expects the presenter to be the adapter built by createListAdapter.
        return (ChannelListAdapter) super.getPresenter();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start scrolls to the first selection; after recreation the first selection
        // is highlighted without scrolling.
        getPresenter().setScrollOnSelect(savedInstanceState == null);
        setHasOptionsMenu(false);
    }

    public final void applyParentalControl(int channelNumber) {
        Context context = getContext();
        if (context == null)
            return;

        // Needs an active playlist to look up the channel by number; if there is none, or no
        // matching channel, or no resolved target, nothing happens.
        Playlist playlist = playerModel.activePlaylistMediator.getValue();
        if (playlist == null)
            return;

        AppDatabase database = AppDatabase.getInstance(context);
        ChannelDetails channel = database.channelDao().createChannelItemById(context, playlist.getId(), channelNumber);
        if (channel != null) {
            PlaybackRequest info = StreamResolver.createChannelData(context,
                    channel, getCategory().getName(), getCategory().isFavorites());
            PlaybackTarget target = StreamResolver.resolveStream(context, getChildFragmentManager(), info);
            if (target != null) {
                ((ParentalControlChannelPlayDecorator) getParentalControl()).handleEvent(target);
            }
        }
    }

    @Override
    protected final void openChannel(int position) {
        PlaybackRequest info = getPresenter().createStreamInfo(getCategory().getName(), getCategory().isFavorites(), position);
        // When no request can be built for the position, neither the player model nor the base
        // class is told.
        if (info == null)
            return;

        playerModel.selectChannel(getPresenter().getItemAt(position), info, null);

        super.openChannel(position);
    }

    @Override
    public final ChannelAdapter getChannelAdapter() {
        return getPresenter();
    }

    @Override
    protected final ChannelBaseAdapter createListAdapter() {
        ChannelListAdapter adapter = new ChannelListAdapter(getActivity(), getChannelSettings().isShowChannelNumbers(), getCategory());
        adapter.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View view) {
                showChannelEpg(position);
                view.setSelected(true);
                ChannelDetails details = adapter.peek(position);
                if (details != null) {
                    // Each click adds another observer bound to the fragment's lifecycle; it
                    // clears this row's highlight and removes itself once selectedTvg no longer
                    // names this channel.
                    playerModel.selectedTvg.observe(ChannelListFragment.this, new ChannelSelectionObserver(ChannelListFragment.this, details.getChannel().getId(), view));
                }
            }

            @Override
            public boolean onItemLongClick(int position, View view) {
                ChannelDetails details = adapter.peek(position);

                if (details == null) {
                    return false;
                }

                long channelId = details.getChannel().getId();
                VideoViewModel.SelectedTvg selectedTvg = playerModel.selectedTvg.getValue();
                // The long click is consumed only when this channel is the one in selectedTvg; in
                // that case an observer is added to clear the highlight when the selection
                // changes.
                boolean selected = selectedTvg != null && selectedTvg.end == channelId;
                if (selected) {
                    playerModel.selectedTvg.observe(ChannelListFragment.this, new ChannelSelectionObserver(ChannelListFragment.this, channelId, view));
                }
                return selected;
            }
        });
        return adapter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playerModel = IptvApplication.getPlayerViewModel(requireActivity());

        //Get player state
        playerModel.selection.observe(getViewLifecycleOwner(), new
                ObserverDispatcher(this, 3));
    }
}
