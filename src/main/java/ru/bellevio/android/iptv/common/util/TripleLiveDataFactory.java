package ru.bellevio.android.iptv.common.util;

/**
 * Builds the LiveData of a combination from the current values of three sources.
 */
public interface TripleLiveDataFactory {
    Object create(Object first, Object second, Object third);
}
