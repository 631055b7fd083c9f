/*
 * A Runnable with two forms chosen by constructor. One shows a pause frame through a
 * VideoSurfaceManager with a runnable; the other hands a runnable and a Task to
 * Dispatcher.runAndComplete.
 */
package app.player.internal;

import app.tasks2.Dispatcher;
import app.tasks2.Task;

public final class DeferredRunnable implements Runnable {

    public final int kind;
    public final Runnable task;
    public final Object field;

    public DeferredRunnable(VideoSurfaceManager videoSurfaceManager, Runnable runnable) {
        this.kind = 0;
        this.field = videoSurfaceManager;
        this.task = runnable;
    }

    public DeferredRunnable(Runnable runnable, Task task) {
        this.kind = 1;
        this.task = runnable;
        this.field = task;
    }

    @Override
    public void run() {
        // Only the constructor sets kind, so each cast below always matches the stored field.
        switch (kind) {
            case 0:
                VideoSurfaceManager.showPauseFrame((VideoSurfaceManager) field, task);
                break;
            default:
                Dispatcher.runAndComplete(task, (Task) field);
                break;
        }
    }
}
