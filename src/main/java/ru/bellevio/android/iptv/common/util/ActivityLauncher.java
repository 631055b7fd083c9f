/*
 * Starts activities of this app. startMainActivity opens the channels activity class supplied by
 * IptvApplication and carries over all extras from the current activity's intent.
 * startInternalActivity marks the caller's intent with the boolean extra
 * "ru.bellevio.android.iptv.internalLaunch" before starting it, which changes the passed intent
 * itself.
 */
package ru.bellevio.android.iptv.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ru.bellevio.android.iptv.common.IptvApplication;

public final class ActivityLauncher
{
    public static void startMainActivity(final Activity activity)
    {
        final IptvApplication application = (IptvApplication) activity.getApplication();
        final Class channelsActivityClass = application.getChannelsActivityClass();
        final Intent intent = new Intent(activity, channelsActivityClass);
        intent.putExtras(activity.getIntent());
        activity.startActivity(intent);
    }

    public static void startInternalActivity(final Context activity, final Intent intent)
    {
        intent.putExtra("ru.bellevio.android.iptv.internalLaunch", Boolean.TRUE);
        activity.startActivity(intent);
    }
}
