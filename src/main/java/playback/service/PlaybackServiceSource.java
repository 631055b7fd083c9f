/*
 * Builds a source for the playback service. It requests the service through the connector and
 * observes the result with a dispatcher bound to the service's looper. The player methods map that
 * service to its BasePlayer and wrap the result in a new ServiceSource. subscribeToPlayer also
 * passes the player to a callback through peekOnBackground. flatMapPlayer chains a further task
 * from the player.
 */
package playback.service;

import android.content.Context;
import android.os.Looper;

import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;

import app.tasks2.Task;
import app.tasks2.Dispatcher;

import ru.bellevio.android.iptv.common.player.BasePlayer;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.PlaybackServiceConnector;

public final class PlaybackServiceSource 
	extends ServiceSource<PlaybackService>
{
	
	
	
	public static PlaybackServiceSource create(Context context)
	{
		Looper looper = PlaybackService.getLooper();
		Task<PlaybackService> result = Dispatcher.createForLooper(looper).observeOn(PlaybackServiceConnector.request(context));

		return new PlaybackServiceSource(result);
	}

	public PlaybackServiceSource(Task<PlaybackService> source)
	{
		super(source);
		source.map(PlaybackService::getPlayer);
	}

	public final ServiceSource<BasePlayer> subscribeToPlayer(Consumer<BasePlayer> callback)
	{
		return new ServiceSource<>(this.source.map(PlaybackService::getPlayer).peekOnBackground(callback));
	}

	public final <T> ServiceSource<T> flatMapPlayer(Function<BasePlayer, Task<T>> mapper)
	{
		return new ServiceSource<>(this.source.map(PlaybackService::getPlayer).flatMap(mapper));
	}
}
