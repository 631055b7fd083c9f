/*
 * Single-pane base activity whose ad slot holds a new AdSequence on phones and tablets and stays
 * empty on televisions, where null is returned.
 */
package ru.bellevio.android.iptv;

import androidx.fragment.app.Fragment;

import app.ads.AdSequence;
import app.ads.RandomSampler;

import ru.bellevio.android.iptv.common.BaseSinglePaneActivity;
import ru.bellevio.android.iptv.common.util.PlayerUtils;

public abstract class AdsSinglePaneActivity extends BaseSinglePaneActivity {

    @Override
    protected final Fragment createAdFragment() {
        int debug = RandomSampler.DEFAULT_FLAG;
        return PlayerUtils.isTelevision(this) ? null : new AdSequence();
    }
}
