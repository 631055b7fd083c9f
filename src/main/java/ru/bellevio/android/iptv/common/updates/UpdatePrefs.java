/*
 * Keeps the update checker's state in the default shared preferences and fetches the update
 * config. loadConfig downloads the config only when the server copy changed since the stored
 * modification time, then parses whatever copy sits in the private file "config". The result is
 * wrapped in a Settings together with the URL it came from. The rest of the class stores when the
 * last check ran and which version was last downloaded, and UpdateService reads both to decide
 * whether to check and whether to download.
 */
package ru.bellevio.android.iptv.common.updates;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import urls.ResultFactory;

import app.util.FileDownloader;

import update.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;

import ru.bellevio.android.iptv.common.util.Preferences;

public final class UpdatePrefs
{
    /**
     * Lazily created single instance holding the application context.
     */
    private static UpdatePrefs instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final File configFile;

    final Settings loadConfig()
    {
        // Read once, so the download and the settings name the same server.
        final URL configUrl = getConfigUrl();
        try
        {
            // Without a stored time the value is 0, which makes the first check download the
            // config without a modification date.
            final long lastModified = prefs.getLong("config_last_modified", 0);
            final long downloadedLastModified = FileDownloader.downloadIfModified(configFile, configUrl, lastModified);
            // The returned time is stored whenever it differs from the sent one, or when it is 0,
            // so a server with no modification date is not skipped on the next check.
            if ((lastModified != downloadedLastModified) || downloadedLastModified == 0)
                prefs.edit().putLong("config_last_modified", downloadedLastModified).apply();
        }
        catch (IOException e)
        {
            Log.w("b", "Can't load config from server", e);
        }
        final Properties properties = new Properties();
        // A failed download still leaves the previous copy here, so the last known config is used;
        // with no file at all the Settings gets empty properties.
        if (configFile.exists())
        {
            InputStreamReader reader = null;
            try
            {
                reader = new InputStreamReader(new FileInputStream(configFile), "UTF-8");
                properties.load(reader);
            }
            catch (Exception e)
            {
                Log.w("b", "Can't readVersionInfo config file", e);
            }
            finally
            {
                FileDownloader.closeQuietly(reader);
            }
        }
        return new Settings(configUrl, context, properties);
    }

    final boolean shouldCheckForUpdates() {
        // A check is due only when custom updates are enabled and more than ten days, 864,000,000
        // ms, have passed since the last check. With no stored check time (0) it is due at once.
        return Preferences.getInstance(context).isCustomUpdatesEnabled() && prefs.getLong("last_check_for_updates", 0) + 10 * 86400000L < System.currentTimeMillis();
    }

    private UpdatePrefs(Context context)
    {
        this.context = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // getFileStreamPath puts the file in the app's private files directory under the name
        // "config".
        configFile = context.getFileStreamPath("config");
    }

    public static UpdatePrefs getInstance(Context context)
    {
        if (instance == null)
            instance = new UpdatePrefs(context.getApplicationContext());
        return instance;
    }

    private URL getConfigUrl()
    {
        // Parsed at each check, so a changed "update_config_url" setting points the next check at
        // another server. A parse failure is rethrown unchecked, so the IOException handler in
        // loadConfig does not catch it.
        final String url = prefs.getString("update_config_url", "http://updates.example/update/config.txt");
        try
        {
            return ResultFactory.toUrl(url);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Invalid config url " + url, e);
        }
    }

    final int getLastDownloadedVersion()
    {
        // Defaults to 0 when no download has been recorded.
        return prefs.getInt("last_downloaded_version", 0);
    }

    final void setLastCheckTime(long time)
    {
        prefs.edit().putLong("last_check_for_updates", time).apply();
    }

    final void setLastDownloadedVersion(int version)
    {
        prefs.edit().putInt("last_downloaded_version", version).apply();
    }
}
