/*
 * Observer that pushes each new value into a MediatorLiveData in one of two ways, chosen by mode.
 */
package app.channel.dao;

import androidx.core.util.Pair;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.PagingData;

public final class LiveDataForwarder implements Observer {

    public final int mode;
    public final MediatorLiveData target;

    public LiveDataForwarder(MediatorLiveData target, int mode) {
        this.mode = mode;
        this.target = target;
    }


    @Override
    public void onChanged(Object o) {
        switch (mode) {
            case 0: {
                MutableLiveData target = this.target;
                Long id = (Long) o;
                // Resets the target to an empty page for whatever id arrives, including null.
                target.setValue(PagingData.empty());
                break;
            }
            default:
                // Keeps a sliding pair of the last two values, with the previous pair's second
                // becoming the new first. With (a, b) stored and c arriving, the target becomes
                // (b, c); with nothing stored it becomes (null, c).
                target.setValue(new Pair<>(target.getValue() != null
                        ? ((Pair) target.getValue()).second : null, o));
                break;
        }

    }
}
