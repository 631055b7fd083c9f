package ru.bellevio.android.iptv;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.secuoia.player.R;

import app.playlist.ChangeObserver;
import logging.TaskQueue;
import ru.bellevio.android.ads.AbstractConsentFormActivity;
import ru.bellevio.android.iptv.common.CategoriesFragment;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.IptvChannelsActivity;
import ru.bellevio.android.iptv.common.data.Playlist;

/**
 * The phone main screen: channels of the current playlist with their categories, the drawer of
 * recent playlists, search, and an ad below while the channels are shown.
 */
public class BrowseActivity extends IptvChannelsActivity {

    public static final int DEFAULT_STATE = 0;

    /**
     * Opens the programme schedule of the channel; the parental check is done by the caller.
     */
    @Override
    public final void addItem(long channelId, int number, String name, boolean checkParentalControl) {
        final Playlist playlist = viewModel.activePlaylist.getValue();
        if (playlist != null) {
            ((IptvApplication) getApplication()).playStream(this, name, playlist.getId(), channelId);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_browse;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskQueue.getInstance().enqueueMessage("/Browse");
        AbstractConsentFormActivity.requestConsent(this);

        // The fragment manager restores the categories after recreation, so they are added only
        // when absent.
        final FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentById(R.id.categories_fragment_container) == null) {
            manager.beginTransaction()
                    .add(R.id.categories_fragment_container, new CategoriesFragment())
                    .commitAllowingStateLoss();
        }

        // Shows the ad while the channels are shown; ChangeObserver skips it where ads are not shown.
        viewModel.isBusy.observe(this, new ChangeObserver(this, 0));
    }
}
