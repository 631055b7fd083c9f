/*
 * Hosts one content fragment from the subclass in a fixed bottom-banner layout, titled from the
 * intent's EXTRA_TITLE. An optional ad fragment is added to or removed from ad_frame as visibility
 * changes. On first creation, the intent's data URI and extras are copied into the content
 * fragment's arguments. After recreation, the fragment manager restores the existing fragment
 * instead.
 */
package ru.bellevio.android.iptv.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.secuoia.player.R;

public abstract class BaseSinglePaneActivity extends IptvBaseActivity implements VisibilityListener {

    protected abstract Fragment createContentFragment();

    /**
     * The default returns null, which means no ad is ever added.
     */
    protected Fragment createAdFragment() {
        return null;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {

        if (visible) {
            // Adding only when the frame is empty stops repeated "visible" callbacks from stacking
            // ad fragments.
            if (getSupportFragmentManager().findFragmentById(R.id.ad_frame) == null) {
                Fragment adFragment = createAdFragment();
                if (adFragment != null)
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.ad_frame, adFragment).commitAllowingStateLoss();
            }
        } else {
            Fragment adFragment = getSupportFragmentManager().findFragmentById(R.id.ad_frame);
            // Hiding removes the ad fragment entirely, so the next "visible" callback creates a
            // fresh one.
            if (adFragment != null)
                getSupportFragmentManager().beginTransaction().remove(adFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singlepane_bottom_banner);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        final String title = this.getIntent().getStringExtra(Intent.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }

        // Skipped on recreation because the restored fragment is already in root_container; adding
        // here would create a second copy.
        if (savedInstanceState == null) {
            Fragment contentFragment = createContentFragment();

            Intent intent = this.getIntent();
            Bundle arguments = new Bundle();
            if (intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    // Extras are added after the "_uri" entry, so an extra also named "_uri" would
                    // replace the data URI.
                    arguments.putParcelable("_uri", data);
                }
                final Bundle extras = intent.getExtras();
                if (extras != null) {
                    arguments.putAll(extras);
                }
            }
            contentFragment.setArguments(arguments);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.root_container, contentFragment)
                    .commit();
        }
    }
}
