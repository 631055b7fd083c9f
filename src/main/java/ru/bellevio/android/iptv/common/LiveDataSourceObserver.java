/*
 * Observer that carries a target and an extra object, with the action chosen by kind. Kind 0
 * passes the import info, together with a placeholder adapter, to the categories selector
 * fragment. Any other kind relays values from a source LiveData into a mediator.
 */
package ru.bellevio.android.iptv.common;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.placeholder.adapter.PlaceholderAdapter;
import ru.bellevio.android.iptv.common.loader.ImportInfo;

public final class LiveDataSourceObserver implements Observer {
    public final int kind;
    public final Object target;
    public final Object extra;

    public LiveDataSourceObserver(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                CategoriesSelectorFragment.updateRefreshing((CategoriesSelectorFragment)target,(PlaceholderAdapter)extra,(ImportInfo)value); return;
            default:
                MediatorLiveData mediator = (MediatorLiveData)target;
                LiveData source = (LiveData)extra;
                // the first non-null value detaches the source
                if (value != null) {
                    mediator.removeSource(source);
                }
                // Null values are still relayed while the source stays attached. After detachment,
                // later emissions from that source no longer reach the mediator.
                mediator.setValue(value);
        }
    }
}
