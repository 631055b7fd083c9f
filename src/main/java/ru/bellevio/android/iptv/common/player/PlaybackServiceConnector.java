/*
 * Keeps one process-wide binding to the playback service and publishes the bound instance through
 * a LiveData holder. Binding starts on demand from bind, whenAvailable or request. The connection
 * callbacks store the service on connect and clear it on disconnect or binding death. Callers read
 * the current value with getService, get a one-shot callback through whenAvailable, or get a Task
 * completed the same way. The connected and binding flags, guarded by the instance lock, keep a
 * second bind call from starting while one is pending or connected.
 */
package ru.bellevio.android.iptv.common.player;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import logging.Logger;

import app.tasks2.Dispatcher;
import app.tasks2.Task;

public final class PlaybackServiceConnector {
    public static final int FLAG_NONE;
    private static final PlaybackServiceConnector INSTANCE;
    /**
     * True from a successful bindService call until the connect callback or a reset, and blocks
     * repeated bind calls in that time.
     */
    private volatile boolean binding;
    private volatile boolean connected;
    private MutableLiveData<PlaybackService> serviceLiveData = new MutableLiveData<>();
    private ServiceConnection connection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public final void onServiceConnected(ComponentName componentName,
                                             IBinder iBinder) {
            // Locks the same singleton monitor that reset and bindService use, so the flags and
            // the value change together.
            synchronized (PlaybackServiceConnector.INSTANCE) {
                PlaybackServiceConnector.this.connected = true;
                PlaybackService service = ((PlaybackService.LocalBinder) iBinder).service;
                // LiveData.setValue must run on the main thread, which is where service connection
                // callbacks are delivered.
                PlaybackServiceConnector.this.serviceLiveData.setValue(service);
                PlaybackServiceConnector.this.binding = false;
            }
        }

        @Override // android.content.ServiceConnection
        public final void onBindingDied(ComponentName componentName) {
            PlaybackServiceConnector.reset(PlaybackServiceConnector.this);
        }

        @Override // android.content.ServiceConnection
        public final void onServiceDisconnected(ComponentName componentName) {
            PlaybackServiceConnector.reset(PlaybackServiceConnector.this);
        }
    };

    static {
        FLAG_NONE = 0;
        INSTANCE = new PlaybackServiceConnector();
    }

    private PlaybackServiceConnector() {}

    /**
     * Used for both disconnect and binding death, so the next bindService call may bind again.
     */
    static void reset(PlaybackServiceConnector playbackServiceConnector) {
        synchronized (playbackServiceConnector) {
            playbackServiceConnector.connected = false;
            playbackServiceConnector.binding = false;
            // A cleared value makes getService return null until the next connection delivers one;
            // the same holder is kept so waiting observers still receive it.
            playbackServiceConnector.serviceLiveData.setValue(null);
        }
    }

    public static Task<PlaybackService> request(Context context) {
        // The task's dispatcher uses the calling thread's looper.
        Dispatcher createForLooper = Dispatcher.createForLooper(Looper.myLooper());
        return new ServiceRequest(createForLooper, createForLooper.currentScheduler(), context);
    }

    public static void whenAvailable(Context context, Consumer<PlaybackService> consumer) {
        // Binding starts first so that a waiting observer can later be fed.
        bindService(context);
        PlaybackService service = getService();
        // A service that is already bound is handed over at once, and no observer is registered.
        if (service != null) {
            consumer.accept(service);
            return;
        }
        Observer<PlaybackService> observer = new Observer<PlaybackService>() {
            @Override // androidx.lifecycle.Observer
            public final void onChanged(@Nullable PlaybackService obj) {
                PlaybackService available = obj;
                // Null values, which reset publishes, are ignored, so the observer keeps waiting
                // for the next connection.
                if (available != null) {
                    try {
                        consumer.accept(available);
                    } finally {
                        // Removal in finally makes the callback one-shot, even if the consumer
                        // throws.
                        INSTANCE.serviceLiveData.removeObserver(this);
                    }
                }
            }
        };
        // A lifecycle owner receives the value only while started, and its observer is removed
        // when it is destroyed; other contexts keep the observer until a service arrives.
        if (context instanceof LifecycleOwner) {
            INSTANCE.serviceLiveData.observe((LifecycleOwner) context, observer);
        } else {
            INSTANCE.serviceLiveData.observeForever(observer);
        }
    }

    @Nullable
    public static PlaybackService getService() {
        return INSTANCE.serviceLiveData.getValue();
    }

    public static void bind(Application application) {
        bindService(application.getApplicationContext());
    }

    private static void bindService(Context context) {
        PlaybackServiceConnector playbackServiceConnector = INSTANCE;
        synchronized (playbackServiceConnector) {
            if (!playbackServiceConnector.connected && !playbackServiceConnector.binding) {
                try {
                    // A false result leaves binding false, so a later call retries; a thrown
                    // exception is logged and also allows a retry.
                    playbackServiceConnector.binding =
                            context.bindService(new Intent(context, PlaybackService.class), playbackServiceConnector.connection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    Logger.getInstance().logError("z", "bindService", e);
                }
            }
        }
    }
}
