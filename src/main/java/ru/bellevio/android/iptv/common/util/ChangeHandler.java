/*
 * Runs in the background to copy channel icons that still point at external file urls into the
 * app's channel icon directory, then rewrites their stored references. Two sources read icon
 * entries from the channel DAO. doInBackground first collects every qualifying entry, then copies
 * each distinct file once and writes the new uri back through the entry. A default preference flag
 * is set when the pass ends.
 */
package ru.bellevio.android.iptv.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.channel.dao.ChannelDao;
import app.channel.dao.ChannelDao.ChannelLogo;
import logging.Logger;
import ru.bellevio.android.iptv.common.data.AppDatabase;

public final class ChangeHandler extends AsyncTask<Context, Void, Void> {

    @Override
    protected Void doInBackground(Context... contexts) {
        // Only the first context is used, so execute must be given at least one.
        Context context = contexts[0];
        List<IconSource> iconSources = Arrays.asList(new ChannelLogosSource(), new ChannelLogoUrisSource());

        List<IconEntry> entries = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        for (IconSource iconSource: iconSources) {
            for (IconEntry iconEntry: iconSource.getEntries(context)) {
                String url = iconEntry.getUrl();
                // Entries that are not file urls, or that isInChannelIconsDir accepts, are left
                // alone.
                if (URLUtil.isFileUrl(url) && !ChannelIconFiles.isInChannelIconsDir(context, url)) {
                    entries.add(iconEntry);
                }
            }
        }

        Map<String, Uri> urisByFileUrl = new HashMap<>();
        for (IconEntry iconEntry: entries) {
            String url = iconEntry.getUrl();
            // A missing file is skipped silently and other IO errors are logged; either way that
            // entry keeps its old url and the loop continues.
            try {
                Uri uri = urisByFileUrl.get(url);
                if (uri == null) {
                    uri = ChannelIconFiles.saveChannelIcon(context, Uri.parse(url), iconEntry.getId());
                    urisByFileUrl.put(url, uri);
                }
                iconEntry.setIconUri(uri);
            } catch (FileNotFoundException ignore) {
            } catch (IOException e) {
                Logger.getInstance().logError("IconMigration", "from " + url, e);
            }
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag is set after the loop, whatever happened to individual entries.
        defaultSharedPreferences.edit().putBoolean("migration_icons_to_internal_stroage", true).apply();
        return null;
    }

    interface IconEntry {

        @NonNull
        String getUrl();

        @NonNull
        String getId();

        void setIconUri(Uri uri);
    }

    interface IconSource {
        Iterable<IconEntry> getEntries(Context context);
    }

    final static class ChannelLogosSource implements IconSource {

        @Override
        public Iterable<IconEntry> getEntries(Context context) {
            ChannelDao channelDao = AppDatabase.getInstance(context).channelDao();
            List<ChannelLogo> logos = channelDao.getChannelLogos();
            return new ListIterable(this, logos, channelDao);
        }
    }

    final static class ChannelLogoUrisSource implements IconSource {

        ChannelLogoUrisSource() {
        }

        @Override
        public Iterable<IconEntry> getEntries(Context context) {
            ChannelDao channelsDao = AppDatabase.getInstance(context).channelDao();
            List<ChannelLogo> channelLogos = channelsDao.getChannelLogoUris();
            return new ChannelDetails(this, channelLogos, channelsDao);
        }
    }
}
