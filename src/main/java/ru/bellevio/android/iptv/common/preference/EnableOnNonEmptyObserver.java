/*
 * A one-shot LiveData observer that enables a preference only if the first list it receives is
 * non-empty, then detaches.
 */
package ru.bellevio.android.iptv.common.preference;

import android.preference.Preference;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.List;

final class EnableOnNonEmptyObserver implements Observer {

    final LiveData liveData;
    final Preference preference;

    EnableOnNonEmptyObserver(LiveData liveData, Preference preference) {
        this.liveData = liveData;
        this.preference = preference;
    }

    @Override
    public void onChanged(Object o) {
        List list = (List) o;

        // Detaching first means later emissions never change the preference.
        liveData.removeObserver(this);

        preference.setEnabled(!list.isEmpty());
    }
}
