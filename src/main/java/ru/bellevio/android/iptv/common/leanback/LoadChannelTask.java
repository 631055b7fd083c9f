/*
 * Looks up the last watched channel off the main thread and, if one is found, opens its details on
 * the channels browse screen. The query only runs when autoplay of the last channel is on and a
 * non-zero channel number is stored; it searches by the last playlist id and that number.
 * onPostExecute hands a non-null result to the fragment held by the callback.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.content.Context;
import android.os.AsyncTask;

import app.channel.dao.ChannelDetails;

import lastchannel.LastChannelCallback;

import ru.bellevio.android.iptv.common.data.AppDatabase;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class LoadChannelTask extends AsyncTask {

    private final Callback callback;

    @Override
    protected final Object doInBackground(Object[] params) {
        // The first execute argument must be a Context.
        Context context = ((Context[]) params)[0];
        Preferences preferences = Preferences.getInstance(context);
        return preferences.isAutoplayLastChannel() && preferences.getLastChannelNumber() != 0 ?
                AppDatabase.getInstance(context).channelDao()
                .createChannelItemById(context, preferences.getLastPlaylistId(), preferences.getLastChannelNumber()) : null;
    }

    protected final void onPostExecute(Object object) {
        ChannelDetails channelDetails = (ChannelDetails)object;
        if (channelDetails != null) {
            Callback callback = this.callback;
            // The callback must be a LastChannelCallback, whose fragment receives the details.
            ChannelsBrowseFragment channelsBrowseFragment = ((LastChannelCallback)callback).fragment;
            ChannelsBrowseFragment.showChannelDetails(channelsBrowseFragment, channelDetails);
        }

    }

    LoadChannelTask(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
    }
}
