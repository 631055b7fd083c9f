/*
 * Maps each ChannelDetails to a category selection that pairs it with a playback request built for
 * the held page; it serves as a list transformation function.
 */
package app.channel.dao;

import android.app.Application;

import androidx.arch.core.util.Function;

import app.playback2.PlaybackRequest;
import app.playback2.StreamResolver;

public final class ChannelDetailsMapper implements Function {

    public final Application application;
    public final Page page;

    public ChannelDetailsMapper(Application application, Page page) {
        this.application = application;
        this.page = page;
    }

    @Override
    public Object apply(Object o) {
        Application application = this.application;
        Page page = this.page;
        ChannelDetails channelDetails = (ChannelDetails) o;
        // The page's name and favorites flag are read on each call, so the mapper follows the
        // current state of the page object it holds.
        PlaybackRequest request = StreamResolver.createChannelData(
                application, channelDetails, page.getName(), page.isFavorites());
        return new CategoryViewModel.CategorySelection(request, channelDetails);
    }
}
