package ru.bellevio.android.iptv.common.leanback;

/**
 * Card of the categories row shown while the playlist imports; clicking it does nothing.
 */
public final class AdCallbackWrapper {
    static final AdCallbackWrapper INSTANCE = new AdCallbackWrapper();

    private AdCallbackWrapper() {
    }
}
