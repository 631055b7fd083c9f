/*
 * Observes one input of a LiveDataUtils.CombinedLiveData, identified by index. Once every input
 * has delivered a value, it combines the current values into a LiveData and makes the combined
 * object forward that LiveData's values.
 */
package ru.bellevio.android.iptv.common.util;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public final class CombinedSourceObserver implements Observer {

    public final LiveDataUtils.CombinedLiveData combined;
    public final int index;
    public final LiveData[] sources;
    public final Function combiner;

    public CombinedSourceObserver(LiveDataUtils.CombinedLiveData combined, int index, LiveData[] sources, final Function combiner) {
        this.combined = combined;
        this.index = index;
        this.sources = sources;
        this.combiner = combiner;
    }

    @Override
    public void onChanged(Object o) {
        LiveDataUtils.CombinedLiveData combined = this.combined;
        int i = this.index;
        LiveData[] sources = this.sources;
        Function combiner = this.combiner;

        // sourceReady is shared by all observers of the same combined object. With two inputs, a
        // first emission from input 0 leaves it as [true, false], and nothing is combined until
        // input 1 emits.
        combined.sourceReady[i] = true;

        boolean isReady = true;
        for (boolean nextReady: combined.sourceReady) {
            if (!nextReady) {
                isReady = false;
                break;
            }
        }

        if (isReady) {
            Object[] data = new Object[sources.length];
            for (i = 0; i < sources.length; i++) {
                if (i == this.index) {
                    // The emitting input uses the value just delivered; the others are read with
                    // getValue.
                    data[i] = o;
                } else {
                    data[i] = sources[i].getValue();
                }
            }

            LiveData combinedSource = (LiveData) combiner.apply(data);
            // If the combiner returns the same LiveData instance, the current subscription is
            // kept. If it returns null, the old source is detached and nothing is forwarded.
            if (combined.source != combinedSource) {
                if (combined.source != null) {
                    combined.removeSource(combined.source);
                }
                combined.source = combinedSource;
                if (combined.source != null) {
                    combined.addSource(combinedSource, combined::setValue);
                }
            }
        }
    }
}
