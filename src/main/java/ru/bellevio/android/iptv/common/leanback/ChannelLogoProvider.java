/*
 * Keeps one process-wide icon map whose paths point to leanback channel logos stored as PNG files
 * named after the channel.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.content.Context;

import app.icons.IconMap;

public final class ChannelLogoProvider extends IconMap
{
    protected ChannelLogoProvider(Context context)
    {
        super(context);
    }

    private static ChannelLogoProvider instance2;

    /**
     * This is a synchronized lazy singleton: the first caller's context builds the map, and later
     * contexts are ignored.
     */
    public static synchronized IconMap getInstance(Context context)
    {
        if (instance2 == null) {
            instance2 = new ChannelLogoProvider(context);
        }
        return instance2;
    }

    @Override
    protected final String buildPath(String channelName, int canvasWidth)
    {
        StringBuilder builder = new StringBuilder("/channels/android/leanback/");
        // The width segment is fixed at 336, so canvasWidth never changes the path; for channel
        // "News" the result is /channels/android/leanback/336/News.png.
        builder.append(336);
        builder.append("/").append(channelName);
        builder.append(".png");
        return builder.toString();
    }
}
