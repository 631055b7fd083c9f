/*
 * Converts between hardware-acceleration mode codes and their preference names. As a
 * LiveDataFactory, it also wraps two values in a Pair held by a MutableLiveData.
 */
package ru.bellevio.android.iptv.common.util;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import app.action.ActionCodes;

public final class HardwareAccelerationModes implements LiveDataFactory {

    public static final HardwareAccelerationModes INSTANCE = new HardwareAccelerationModes();

    public static int parseMode(String name) {
        // Scans the codes from ActionCodes.values(4) and returns the first one whose name matches.
        // An unmatched or null name gives 0.
        for (int i = 0; i < ActionCodes.values(4).length; ++i) {
            int value = ActionCodes.values(4)[i];
            if (modeName(value).equals(name)) {
                return value;
            }
        }
        return 0;
    }

    @NonNull
    public static String modeName(int mode) {
        switch (mode) {
            case 1:
                return "hardware_acceleration_auto";
            case 2:
                return "hardware_acceleration_enabled";
            case 3:
                return "hardware_acceleration_disabled";
            case 4:
                return "hardware_acceleration_decoding";
            default:
                // throw null raises a NullPointerException for any code outside 1 to 4, including
                // any such code that parseMode scans.
                throw null;
        }
    }

    @Override
    public Object create(Object first,
                         Object second) {
        Pair pair = new Pair(first, second);
        return new MutableLiveData<>(pair);
    }
}
