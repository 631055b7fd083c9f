/*
 * Deprecated callback that reports a change of visibility as a single boolean.
 */
package ru.bellevio.android.iptv.common;

@Deprecated
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
