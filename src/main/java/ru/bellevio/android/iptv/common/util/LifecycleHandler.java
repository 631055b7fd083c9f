/*
 * A Handler subclass with an inner observer whose methods are annotated for the ON_CREATE and
 * ON_DESTROY events of an androidx Lifecycle. The generated adapter class calls those methods when
 * the lifecycle dispatches these events.
 */
package ru.bellevio.android.iptv.common.util;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class LifecycleHandler extends Handler
{
    public static final int UNSET = 0;

    protected class LifecycleObserverImpl implements LifecycleObserver
    {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreate()
        {
            throw null;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy()
        {
            throw null;
        }
    }
}
