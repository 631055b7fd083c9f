package ru.bellevio.android.iptv.common.util;

/**
 * Something with one action a button or a snackbar can run.
 */
public interface ActionHandler {
    void handleAction();
}
