/*
 * Dispatches lifecycle events to a LifecycleHandler.LifecycleObserverImpl without reflection, in
 * the form androidx lifecycle uses for generated adapters. It ignores calls made for ON_ANY, since
 * the observer has no method for that event. ON_CREATE goes to onCreate and ON_DESTROY to
 * onDestroy.
 */
package ru.bellevio.android.iptv.common.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LifecycleHandler_LifecycleObserverImpl_LifecycleAdapter implements GeneratedAdapter
{
    final LifecycleHandler.LifecycleObserverImpl observer;

    LifecycleHandler_LifecycleObserverImpl_LifecycleAdapter(LifecycleHandler.LifecycleObserverImpl observer)
    {
        this.observer = observer;
    }

    @Override
    public final void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger)
    {
        boolean hasLogger = logger != null;
        if (!onAny)
        {
            if (event == Lifecycle.Event.ON_CREATE)
            {
                // With a logger, approveCall lets each named method with call type 1 (no
                // arguments) run once per dispatch, so one observer method is not invoked twice
                // for the same event.
                if (!hasLogger || logger.approveCall("onCreate", 1))
                {
                    this.observer.onCreate();
                }

            }
            else if (event == Lifecycle.Event.ON_DESTROY)
            {
                if (!hasLogger || logger.approveCall("onDestroy", 1))
                {
                    this.observer.onDestroy();
                }

            }
        }
    }
}
