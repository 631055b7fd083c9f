/*
 * Interface that exposes a DeferredDialogManager through its single getRepository method.
 */
package ru.bellevio.android.iptv.common;

import app.dialog.DeferredDialogManager;

public interface DataSourceProvider {
    DeferredDialogManager getRepository();
}
