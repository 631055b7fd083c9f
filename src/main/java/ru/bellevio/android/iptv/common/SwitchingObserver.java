/*
 * Dispatches LiveData changes by the kind code given at construction. Kind 0 refreshes an
 * AbstractChannelsActivity's options menu and view mode, kind 1 restores a
 * CategoriesSelectorFragment's adapter, kind 2 passes the value as a Playlist to
 * CurrentProgramManager, and any other kind calls DetailFragment.onParentalChecked.
 */
package ru.bellevio.android.iptv.common;

import androidx.lifecycle.Observer;

import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.leanback.DetailFragment;

public final class SwitchingObserver implements Observer {

    public final int kind;
    public final Object target;

    public SwitchingObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object arg) {
        switch (this.kind) {
            case 0: {
                AbstractChannelsActivity activity = (AbstractChannelsActivity) this.target;
                activity.invalidateOptionsMenu();
                activity.updateViewMode();
                return;
            }
            case 1:
                CategoriesSelectorFragment.restoreAdapter(((CategoriesSelectorFragment) this.target));
                return;
            case 2:
                // Only this branch uses the emitted value, and it ignores the target.
                CurrentProgramManager.getInstance().setPlaylist((Playlist) arg);
                return;
            default:
                DetailFragment.onParentalChecked(((DetailFragment) this.target));
        }
    }
}
