/*
 * A Task that completes with the playback service: construction registers with whenAvailable a
 * consumer built from this task, and deliver completes the given request with a service value.
 */
package ru.bellevio.android.iptv.common.player;

import android.content.Context;

import app.tasks2.Dispatcher;
import app.tasks2.Scheduler;
import app.tasks2.Task;

final class ServiceRequest extends Task<PlaybackService> {
    ServiceRequest(Dispatcher dispatcher, Scheduler scheduler, Context context) {
        super(dispatcher, scheduler);
        PlaybackServiceConnector.whenAvailable(context, new DispatchConsumer(this, 0));
    }

    public static void deliver(ServiceRequest request, PlaybackService value) {
        request.complete(value);
    }
}
