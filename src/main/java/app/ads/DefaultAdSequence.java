/*
 * Builds the ad fragment around a single PlayerNativeAdBanner holder.
 */
package app.ads;

import ads.AdFragment;
import ads.PlayerNativeAdBanner;

public class DefaultAdSequence extends AdFragment {
  public DefaultAdSequence() {
    super(new PlayerNativeAdBanner());
  }
}
