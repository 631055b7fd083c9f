/*
 * Clears the highlight of one channel row once the player's selected tvg stops pointing at that
 * channel, then unregisters itself from selectedTvg. A null value, or a value of another type,
 * also counts as a change.
 */
package app.ui.channels;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import ru.bellevio.android.iptv.common.player.VideoViewModel;

final class ChannelSelectionObserver implements Observer {

    final ChannelListFragment fragment;
    final long channelId;
    final View view;

    ChannelSelectionObserver(ChannelListFragment fragment, long channelId, View view) {
        this.fragment = fragment;
        this.channelId = channelId;
        this.view = view;
    }

    @Override
    public void onChanged(@Nullable Object value) {
        boolean selected = false;
        if (value instanceof VideoViewModel.SelectedTvg) {
            VideoViewModel.SelectedTvg selectedTvg = (VideoViewModel.SelectedTvg) value;
            // While the ids match, the observer stays registered and leaves the view unchanged.
            selected = channelId == selectedTvg.end;
        }

        if (!selected) {
            view.setSelected(false);
            fragment.playerModel.selectedTvg.removeObserver(this);
        }
    }
}
