/*
 * Serves the channels view model in two roles. As a Supplier it reads the saved channels sort
 * mode, and as a LiveDataFactory it combines a channel selection and a parental-lock flag into a
 * filtered channel query. Both paths go through the held view model, so it must be non-null.
 */
package app.channel.dao;

import androidx.core.util.Supplier;
import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

import ru.bellevio.android.iptv.common.util.LiveDataFactory;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class ChannelSettingsSupplier
        implements Supplier, LiveDataFactory {

    public final ChannelsViewModel viewModel;

    public ChannelSettingsSupplier(ChannelsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object create(Object selectionValue,
                        Object parentalLockValue) {
        // Arguments arrive untyped, selection first and lock flag second, so swapping them fails
        // the cast.
        ChannelsViewModel.ChannelSelection selection = (ChannelsViewModel.ChannelSelection) selectionValue;
        Boolean parentalLock = (Boolean) parentalLockValue;
        Objects.requireNonNull(viewModel);
        // A null selection short-circuits to constant false before the lock flag is unboxed, so a
        // null flag fails only once a selection exists.
        return selection == null ? new MutableLiveData<>(Boolean.FALSE) :
                viewModel.channelStore.observeChannelsByFilter(
                        selection.channel, parentalLock.booleanValue());
    }

    @Override
    public Object get() {
        // Looks the setting up on every get; nothing is cached in this class.
        return Preferences.getInstance(viewModel.getApplication())
                .getChannelsSortMode(true);
    }
}
