/*
 * A data source that also hands out its toggle manager, so a cancelled PIN prompt can make the
 * manager refresh its state.
 */
package ru.bellevio.android.iptv.common.parent;

import ru.bellevio.android.iptv.common.DataSourceProvider;

public interface GlobalToggleHost extends DataSourceProvider {

    ParentalControlGlobalToggleManager getToggleManager();
}
