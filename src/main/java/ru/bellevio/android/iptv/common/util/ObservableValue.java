/*
 * Holds one value and pushes each new value to registered lifecycle Observers, replaying the
 * latest value to an observer when it is added. Observers are called synchronously, on whichever
 * thread calls setValue or addObserver.
 */
package ru.bellevio.android.iptv.common.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ObservableValue<T> {

    private T value;
    /**
     * Separates "never set" from "set to null", so a null value is still replayed to new
     * observers.
     */
    private boolean hasValue;
    private final CopyOnWriteArrayList<Observer<T>> observers = new CopyOnWriteArrayList<>();

    public ObservableValue() {
    }

    @Nullable
    public final T getValue() {
        return this.value;
    }

    public final void addObserver(@NonNull Observer<T> observer) {
        // An observer that is already registered is ignored and gets no second replay.
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
            if (this.hasValue) {
                observer.onChanged(this.value);
            }
        }
    }

    public final void removeObserver(@NonNull Observer<T> observer) {
        this.observers.remove(observer);
    }

    public final void setValue(@Nullable T value) {
        this.value = value;
        this.hasValue = true;
        // Iterates over a copy, so observers added or removed during a callback do not change this
        // round.
        for (Observer<T> observer : new ArrayList<>(this.observers)) {
            observer.onChanged(this.value);
        }
    }
}
