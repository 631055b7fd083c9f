/*
 * Consumer for the Boolean result of a renderer check. Only when the result is false does it log
 * an error_vlc_cc_device analytics event, with an empty bundle, through one shared instance.
 */
package chromecast.vlc;

import android.os.Bundle;

import androidx.core.util.Consumer;

import java.util.Objects;

import logging.Logger;

public final class DeviceCheckReporter implements Consumer {
    public static final DeviceCheckReporter INSTANCE = new DeviceCheckReporter();

    @Override
    public final void accept(Object obj) {
        if (!((Boolean) obj).booleanValue()) {
            Logger instance = Logger.getInstance();
            Objects.requireNonNull(instance);
            instance.logEvent("error_vlc_cc_device", new Bundle());
        }
    }

    private DeviceCheckReporter() {
    }
}
