/*
 * Relays only the first value from one source into a MediatorLiveData, detaching itself from that
 * source before setting the value.
 */
package ru.bellevio.android.iptv.common.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public final class MediatorSourceObserver implements Observer {

    public MediatorSourceObserver(MediatorLiveData result, LiveData source) {
        this.result = result;
        this.source = source;
    }

    public final MediatorLiveData result;
    public final LiveData source;

    @Override
    public void onChanged(Object it) {
        // Removing the source first makes this a one-shot relay: later changes in the source no
        // longer reach result.
        result.removeSource(source);
        result.setValue(it);
    }
}
