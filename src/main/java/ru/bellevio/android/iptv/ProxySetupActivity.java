/*
 * Single-pane screen titled with the proxy setup string. The base activity calls
 * createContentFragment to obtain the UdpProxiesFragment it shows.
 */
package ru.bellevio.android.iptv;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.secuoia.player.R;

import app.tornetra.UdpProxiesFragment;

import ru.bellevio.android.iptv.common.BaseSinglePaneActivity;

public class ProxySetupActivity extends BaseSinglePaneActivity {

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.proxy_setup);
    }

    @Override
    protected final Fragment createContentFragment() {
        return new UdpProxiesFragment();
    }
}
