/*
 * Observer that dispatches on kind. Kind 0 refreshes a category activity whatever the value. Any
 * other kind forwards non-null values into a MediatorLiveData, so a null leaves the previous value
 * in place.
 */
package ru.bellevio.android.iptv.common;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public final class LiveDataObserver implements Observer {
    public final int kind;
    public final Object target;

    public LiveDataObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                BaseCategoryActivity.refresh((BaseCategoryActivity)target); return;
            default:
                MutableLiveData result = (MediatorLiveData)target;
                if (value != null) {
                    result.setValue(value);
                }
        }
    }
}
