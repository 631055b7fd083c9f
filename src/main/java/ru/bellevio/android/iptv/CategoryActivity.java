/*
 * Category screen that opens a chosen channel through the application and hosts an ad fragment. On
 * creation it queues a "/Category" message, starts the consent check, and adds an AdSequence to
 * the ad frame unless the device is a television or a fragment is already there.
 */
package ru.bellevio.android.iptv;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.secuoia.player.R;

import app.ads.AdSequence;
import app.ads.RandomSampler;

import logging.TaskQueue;

import ru.bellevio.android.ads.AbstractConsentFormActivity;
import ru.bellevio.android.iptv.common.BaseCategoryActivity;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.util.PlayerUtils;

public class CategoryActivity extends BaseCategoryActivity {

    @Override
    public final void addItem(final long channelId, int index, String name, boolean isRestricted) {
        // With no active playlist the click does nothing, since playing a stream needs the
        // playlist id.
        final Playlist info = viewModel.activePlaylist.getValue();
        if (info != null) {
            int defaultValue = IptvApplication.DEFAULT_VALUE;
            ((IptvApplication)getApplication()).playStream(this, name, info.getId(), channelId);
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected final void prepareContainer() {
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskQueue.getInstance().enqueueMessage("/Category");

        // Runs on every creation; the consent callback decides whether the form actually opens.
        AbstractConsentFormActivity.requestConsent(this);

        final FragmentManager manager = getSupportFragmentManager();
        // After recreation the fragment manager restores the earlier ad fragment, so this check
        // keeps a second one from being added.
        if (manager.findFragmentById(R.id.ad_frame) == null) {
            int debug = RandomSampler.DEFAULT_FLAG;
            if (!PlayerUtils.isTelevision(this)) {
                manager.beginTransaction()
                        .add(R.id.ad_frame, new AdSequence())
                        .commitAllowingStateLoss();
            }
        }
    }
}
