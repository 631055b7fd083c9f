/*
 * Exposes whether playback is running, together with its duration and position.
 */
package playback.service;

public interface PlaybackState
{
	
	
	
	boolean isPlaying();

	long getDuration();

	long getPosition();
}
