/*
 * Turns a series of positions into a level by counting how many calls in a row kept moving in the
 * same direction. A repeat of the same position also counts as a hit. The count is then looked up
 * in a thresholds table made of a default level followed by (minimum hits, level) pairs.
 */
package playback.service;

public final class AdaptiveSelector
{
	
	
	
	private final int[] thresholds;
	private int hits;
	/**
	 * 3 means no direction is known yet, 1 means forward, and 2 means backward.
	 */
	private int lastTrend = 3;
	private long lastPosition = -1L;
	private int lastIndex;

	public final int select(long position)
	{
		int newHits;
	
		if(this.lastPosition != -1L && this.lastPosition != position)
		{
			int trend = this.lastPosition < position ? 1 : 2;
			// Reversing direction restarts the count at 0. The first movement after a reset
			// continues the count.
			newHits = this.lastTrend != 3 && this.lastTrend != trend ? 0 : this.hits + 1;
			this.lastTrend = trend;
			
		}
		else 
		{
			newHits = this.hits + 1;
		}

		this.hits = newHits;
		int level = thresholds[0];

		// thresholds holds a default level followed by (minimum hits, level) pairs
		for(int i = thresholds.length - 2; i > 0; i -= 2)
		{
			if(newHits >= thresholds[i])
			{
				level = thresholds[i + 1];
				break;
			}
		}

		this.lastIndex = level;
		this.lastPosition = position;
		return this.lastIndex;
	}

	public AdaptiveSelector(int[] thresholds)
	{
		// An odd length is required so the entries after the default form whole pairs. The array
		// is kept as given, not copied.
		if(thresholds.length % 2 != 1)
		{
			throw new IllegalStateException();
		}
		else
		{
			this.thresholds = thresholds;
		}
	}

	public final int getLastIndex()
	{
		return this.lastIndex;
	}


	/**
	 * Clears the count, direction and last position, and returns the default level.
	 */
	public final int reset() 
	{
		this.hits = 0;
		this.lastTrend = 3;
		this.lastPosition = -1L;
		this.lastIndex = this.thresholds[0];
		
		return this.lastIndex;
	}
}
