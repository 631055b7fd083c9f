/*
 * Observer that routes each emission to a static handler chosen by kind. Kind 0 sends import state
 * to the channels activity and kind 1 sends the empty-view flag to the categories selector. Kind 2
 * sends a state list to ImportManager for a mediator and kind 3 highlights the channel selection.
 * Kind 4 sends catch-up changes to a progress binder, and any other kind sends category lists to a
 * categories dialog.
 */
package ru.bellevio.android.iptv.common;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import java.util.List;

import categories.CategoriesDialog;
import app.ui.channels.ChannelListFragment;
import app.channel.dao.ChannelsViewModel;
import app.playback2.PlaybackTarget;
import player.progress.ProgressBinder;
import ru.bellevio.android.iptv.common.loader.ImportInfo;
import ru.bellevio.android.iptv.common.loader.ImportManager;

public final class ObserverDispatcher implements Observer {
    public final int kind;
    public final Object target;

    public ObserverDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                AbstractChannelsActivity.onImportStateChanged((AbstractChannelsActivity) target, (ImportInfo) value);
                return;
            case 1:
                CategoriesSelectorFragment.showEmptyView((CategoriesSelectorFragment)target,(Boolean)value); return;
            case 2:
                ImportManager.updateStates((MediatorLiveData)target,(List)value); return;
            case 3: {
                ChannelListFragment fragment = (ChannelListFragment) target;
                ChannelsViewModel.ChannelSelection selection = (ChannelsViewModel.ChannelSelection) value;
                // Only the selected channel's number reaches the presenter, and a null selection
                // or channel throws here.
                fragment.getPresenter().setSelectedNumber(selection.channel.getNumber());
                return;
            }
            case 4:
                ProgressBinder.onCatchupChanged((ProgressBinder)target,(PlaybackTarget)value); return;
            default:
                CategoriesDialog.updateCategories((CategoriesDialog)target,(List)value);
        }
    }
}
