/*
 * Wraps a task and gives listeners and runnables access to its result on the main thread, through
 * the task's peekOnMain and runOnMain.
 */
package playback.service;

import androidx.core.util.Consumer;

import app.tasks2.Task;

public class ServiceSource<T>
{
	
	
	
protected final Task<T> source;

	public final void subscribe(Consumer<T> listener)
	{
		this.source.peekOnMain(listener);
	}

	public final void post(Runnable runnable)
	{
		this.source.runOnMain(runnable);
	}

	public ServiceSource(Task<T> source)
	{
		this.source = source;
	}
}
