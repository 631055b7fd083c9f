/*
 * Serves as a shared Handler callback that runs each message's obj as a Runnable. Any throwable is
 * logged rather than propagated. Returning true marks the message handled, so the handler's own
 * handleMessage is not called.
 */
package playback.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class MainThreadRunner 
	implements Handler.Callback
{
	
	
	
	public static final MainThreadRunner instance = new MainThreadRunner();

	@Override
	public final boolean handleMessage(Message msg)
	{
		try
		{
			((Runnable) msg.obj).run();
		}
		catch(Throwable e)
		{
			Log.e("d", "Unhandled error", e);
		}

		return true;
	}

	
	private MainThreadRunner()
	{
	}
}
