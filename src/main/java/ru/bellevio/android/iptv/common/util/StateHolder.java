/*
 * Keeps the latest state that LoadStateReducer.INSTANCE produces from dispatched events and passes
 * each new state to the listener. The state starts as null, so the reducer's first call receives
 * null.
 */
package ru.bellevio.android.iptv.common.util;

import androidx.core.util.Consumer;

import ru.bellevio.android.iptv.common.leanback.LoadStateReducer;

public class StateHolder<Event, State> {

    private final BinaryFunction<State, Event, State> reducer;
    private final Consumer<State> listener;
    private State state;

    public StateHolder(Consumer<State> listener) {
        this.state = null;
        this.reducer = LoadStateReducer.INSTANCE;
        this.listener = listener;
    }

    public synchronized void dispatch(Event action) {
        State previousState = this.state;
        State newState = reducer.apply(previousState, action);

        // States are compared by reference, so the listener runs only for a new instance, and it
        // runs inside the lock.
        if (previousState != newState) {
            this.state = newState;
            this.listener.accept(newState);
        }
    }
}
