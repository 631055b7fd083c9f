/*
 * Gives the ad fragment a FallbackAdHolder built from two AdHolderQueues. The primary queue holds
 * an AdMob banner and a native banner, and the fallback queue holds one custom banner. Each new
 * instance builds fresh holder lists through the two static factory methods.
 */
package app.ads;

import ads.AdFragment;
import ads.AdHolderQueue;
import ads.AdMobBannerHolder;
import ads.CustomAdBanner;
import ads.FallbackAdHolder;
import ads.NativeAdBanner;

import com.secuoia.player.R;

import java.util.ArrayList;

public class AdSequence extends AdFragment {
  static {
    final int flag = RandomSampler.DEFAULT_FLAG;
  }

  public AdSequence() {
    super(new FallbackAdHolder(
        new AdHolderQueue(createPrimaryHolders()), new AdHolderQueue(createFallbackHolders()))
    );
  }

  /**
   * Holders go into the list in insertion order: first the AdMob banner, then the native banner
   * inflated from the native_ad_banner layout.
   */
  private static ArrayList createPrimaryHolders() {
    final ArrayList primaryHolders = new ArrayList<>();
    final int flag = RandomSampler.DEFAULT_FLAG;
    primaryHolders.add(new AdMobBannerHolder());
    primaryHolders.add(new NativeAdBanner(R.layout.native_ad_banner, "not-provided"));
    return primaryHolders;
  }

  private static ArrayList createFallbackHolders() {
    final ArrayList fallbackHolders = new ArrayList<>();
    fallbackHolders.add(new CustomAdBanner());
    return fallbackHolders;
  }
}
