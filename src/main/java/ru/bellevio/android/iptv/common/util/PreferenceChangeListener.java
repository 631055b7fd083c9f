package ru.bellevio.android.iptv.common.util;

import android.content.SharedPreferences;

import androidx.core.util.Predicate;
import androidx.core.util.Supplier;

public final class PreferenceChangeListener
        implements android.content.SharedPreferences.OnSharedPreferenceChangeListener {
    public PreferenceChangeListener(
            final PreferenceLiveData owner,
            final Predicate filter,
            final Supplier valueSupplier
    ) {
        this.owner = owner;
        this.filter = filter;
        this.valueSupplier = valueSupplier;
    }

    public final PreferenceLiveData owner;
    public final Predicate filter;
    public final Supplier valueSupplier;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        // Every key is passed on. This listener does no key filtering itself and leaves that to
        // PreferenceLiveData.update with the given filter.
        PreferenceLiveData.update(owner, filter, valueSupplier, key);
    }
}
