package ru.bellevio.android.iptv.common.leanback;

/**
 * Card of the categories row shown when the playlist gave no categories once loading ended;
 * clicking it imports the playlist again (ChannelsBrowseFragment).
 */
public final class AdLoaderBase {
    static final AdLoaderBase INSTANCE = new AdLoaderBase();

    private AdLoaderBase() {
    }
}
