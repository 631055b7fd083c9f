/*
 * Turns the current channel selection into LiveData that tells whether the channel store holds a
 * channel with the selected channel's name.
 */
package app.channel.dao;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

public final class ChannelNameLiveDataFunction implements Function {
    public final ChannelsViewModel viewModel;

    public ChannelNameLiveDataFunction(ChannelsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(Object o) {
        ChannelsViewModel viewModel = this.viewModel;
        ChannelsViewModel.ChannelSelection selection = (ChannelsViewModel.ChannelSelection) o;
        Objects.requireNonNull(viewModel);
        // With no selection the result is a constant false LiveData, so observers still get a
        // value and no store query runs.
        return selection == null ? new MutableLiveData<>(Boolean.FALSE) :
                viewModel.channelStore.observeChannelExists(selection.channel.getName());
    }
}
