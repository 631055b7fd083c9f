/*
 * Abstract callbacks for ad lifecycle events: subclasses must handle load, open, load failure,
 * close and leaving the app, while the rest default to no-ops.
 */
package ads.core;

import androidx.annotation.NonNull;

public abstract class AdEventListener
{
	public AdEventListener(final int value) { }

	public abstract void onAdLoaded();

	public abstract void onAdOpened();

	public  abstract void onAdFailedToLoad(@NonNull LoadAdError adError);

	public void onAdImpression() { }

	public abstract void onAdClosed();

	public abstract void onAdLeftApplication();

    public void onAdSwipeGestureClicked() {}

	public void onAdClicked() {}
}
