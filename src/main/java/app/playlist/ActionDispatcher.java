/*
 * Adapts one target object to several listener and functional interfaces, so one class can serve
 * as a popup-menu listener, a search item-click listener, a number-picker listener, a predicate
 * and a supplier. Each interface method casts target to the type it expects and forwards to it.
 * The constructing code must therefore pair each use with a matching target. Only get() consults
 * type.
 */
package app.playlist;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.util.Predicate;
import androidx.core.util.Supplier;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import app.tvguide.TvGuideDbHelper;

import app.channel.dao.ChannelDetails;
import app.channel.dao.ChannelsViewModel;

import sleeptimer.SleepTimerDialogFragment;

import ru.bellevio.android.iptv.common.PlaylistDelegate;
import ru.bellevio.android.iptv.common.leanback.SearchFragment;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;
import android.widget.NumberPicker;

public final class ActionDispatcher implements PopupMenu.OnMenuItemClickListener, Supplier, OnItemViewClickedListener, NumberPicker.OnValueChangeListener, Predicate {
  /**
   * Selects the branch in get(): 1 reads the parental-control state, and any other value builds
   * the database-size message.
   */
  public final int type;
  public final Object target;

  @Override
  public final void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
    SleepTimerDialogFragment.setMinutes(((SleepTimerDialogFragment) this.target), newValue);
  }

  @Override
  public final void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
    SearchFragment.onItemViewClicked(((SearchFragment) this.target), viewHolder, item);
  }

  public ActionDispatcher(Object obj, int i) {
    this.type = i;
    this.target = obj;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem menuItem) {
    AddPlaylistFragment.onUrlTypeSelected(((AddPlaylistFragment) this.target), menuItem);
    // Returning true tells PopupMenu the click was consumed.
    return true;
  }

  @Override
  public final boolean test(Object obj) {
    return ((PlaylistDelegate) this.target).isSourceAvailable((ChannelDetails)obj);
  }

  @Override
  public final Object get() {
    int i = this.type;
    if (i == 1) {
      Application application = (Application) this.target;
      Intent intent = ChannelsViewModel.pendingIntent;
      return ParentalControlSettings.viewSettings(application).getState();
    }
    // Any type other than 1 expects a Context here. File.length() is 0 when tvg.db does not exist,
    // so a missing database gives "DB size is 0" and a 2048-byte file gives "DB size is 2048".
    Context context = ((Context) this.target);
    int none = TvGuideDbHelper.NONE;
    return new StringBuilder("DB size is ").append(context.getDatabasePath("tvg.db").length()).toString();
  }
}
