/*
 * Schedules player work on a given looper by sending messages whose what is the code minus 1.
 * MainThreadRunner runs each message's payload as a Runnable. Posting a code first cancels pending
 * work with the same code, so at most one queued item exists per code. post runs at once when
 * called on the looper's thread. In that case it can run ahead of messages still queued for other
 * codes.
 */
package playback.service;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import app.channel.dao.DispatchRunnable;

import callbacks.DelayedConsumerTask;

import playback.Scheduler;
import ru.bellevio.android.iptv.common.player.BasePlayer;

public final class PlayerDispatcher
	implements Scheduler
{
	private final Handler handler;
	private final BasePlayer player;
	
	
	/**
	 * Codes in use run from 1 to LAST_CODE. Work under RELEASE_CODE is kept, so a player handed
	 * over for release is always released.
	 */
	private static final int LAST_CODE = 18;
	private static final int RELEASE_CODE = 8;

	@Override
	public final void cancelAllPending() 
	{
		for(int i = 1; i <= LAST_CODE; i++)
		{
			if (i == RELEASE_CODE)
				continue;
			
			this.cancel(i);
		}
	}
	
	public PlayerDispatcher(BasePlayer player, Looper looper)
	{
		this.player = player;
		this.handler = new Handler(looper, MainThreadRunner.instance);
	}

	/**
	 * Hands the dispatcher's player to the consumer on the calling thread.
	 */
	public static void deliver(PlayerDispatcher dispatcher, Consumer<BasePlayer> consumer)
	{
		consumer.accept(dispatcher.player);
	}

	public static void deliverDelayed(PlayerDispatcher dispatcher, Consumer<BasePlayer> consumer)
	{
		consumer.accept(dispatcher.player);
	}

	@Override
	public final void cancel(int what)
	{
		// Matches the offset used when sending, so code 1 removes messages with what 0.
		this.handler.removeMessages(what - 1);
	}

	@Override
	public final void post(int what, Consumer<BasePlayer> consumer)
	{
		this.cancel(what);
		
		// On the looper's own thread the work runs immediately instead of being queued.
		if(Looper.myLooper() == this.handler.getLooper())
			consumer.accept(player);
		else
		{
			this.handler.sendMessage(this.handler.obtainMessage(what - 1, new DispatchRunnable(this, consumer, 3)));
		}
	}

	@Override
	public final void postDelayed(int what, Consumer<BasePlayer> consumer, long delay)
	{
		this.cancel(what);
		
		// Always queued, even on the looper's thread, and runs after the delay unless cancelled or
		// replaced by the same code.
		this.handler.sendMessageDelayed(this.handler.obtainMessage(what - 1, new DelayedConsumerTask(this, consumer, 6)), delay);
	}
}
