/*
 * Forwards the on/off switch to UdpProxiesFragment.setProxyEnabled, which stores the flag,
 * reapplies the proxy server settings and shows or hides the list.
 */
package app.tornetra;

import android.widget.CompoundButton;

public final class ProxySwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final UdpProxiesFragment fragment;

    public ProxySwitchListener(UdpProxiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean check) {
        UdpProxiesFragment.setProxyEnabled(fragment, check);
    }
}
