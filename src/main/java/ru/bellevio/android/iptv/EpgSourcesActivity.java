/*
 * Shows EpgSourcesFragment as the single content pane of a BaseSinglePaneActivity, titled with the
 * TV guide sources string.
 */
package ru.bellevio.android.iptv;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.secuoia.player.R;

import app.epg.EpgSourcesFragment;

import ru.bellevio.android.iptv.common.BaseSinglePaneActivity;

/**
 * The TV guide sources screen, opened from the settings ("screen_epg_sources").
 */
public class EpgSourcesActivity extends BaseSinglePaneActivity {

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after the base onCreate has built the screen.
        setTitle(R.string.epg_sources_title);
    }

    @Override
    protected final Fragment createContentFragment() {
        // A new fragment is returned each time the base class asks for one.
        return new EpgSourcesFragment();
    }
}
