package ru.bellevio.android.iptv.common.util;

/**
 * Builds the LiveData of a combination from the current values of two sources.
 */
public interface LiveDataFactory {
    Object create(Object first, Object second);
}
