package playback.service;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import app.channel.dao.DispatchRunnable;

import callbacks.DelayedConsumerTask;

import ru.bellevio.android.iptv.common.player.BasePlayer;

public final class PlayerDispatcher
	implements Dispatcher
{
	private final Handler handler;
	private final BasePlayer player;
	
	
	public final void cancelAllPending() 
	{
		for(int i : androidx.fragment.app.a_2.a())
		{
			if (!androidx.fragment.app.a_2.b(i))
				continue;
			
			this.cancel(i);
		}
	}
	
	public PlayerDispatcher(BasePlayer player, Looper looper)
	{
		this.player = player;
		// Messages are handled by MainThreadRunner, which runs msg.obj on this looper's thread.
		this.handler = new Handler(looper, MainThreadRunner.instance);
	}

	public static void deliver(PlayerDispatcher dispatcher, Consumer<BasePlayer> consumer)
	{
		consumer.accept(dispatcher.player);
	}

	public static void deliverDelayed(PlayerDispatcher dispatcher, Consumer<BasePlayer> consumer)
	{
		consumer.accept(dispatcher.player);
	}

	public final void cancel(int what)
	{
		// Message codes are what-1; cancel, post and postDelayed must use the same offset.
		this.handler.removeMessages(what - 1);
	}

	public final void post(int what, Consumer<BasePlayer> consumer)
	{
		// Any pending message with the same code is dropped first, so only the latest request for
		// a code runs.
		this.cancel(what);
		
		// On the handler's own thread, the consumer runs synchronously instead of being queued.
		if(Looper.myLooper() == this.handler.getLooper())
			consumer.accept(player);
		else
		{
			this.handler.sendMessage(this.handler.obtainMessage(what - 1, new DispatchRunnable(this, consumer, 3)));
		}
	}

	public final void postDelayed(int what, Consumer<BasePlayer> consumer, long delay)
	{
		this.cancel(what);
		
		// Always queued, even when called on the handler's thread.
		this.handler.sendMessageDelayed(this.handler.obtainMessage(what - 1, new DelayedConsumerTask(this, consumer, 6)), delay);
	}
}
