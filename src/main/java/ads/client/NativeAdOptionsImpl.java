/*
 * Holds ad request settings supplied by the caller and converts them on demand into the two public
 * native ad option types. The constructor splits the feature strings: entries of the form
 * custom:key:true or custom:key:false become Boolean custom targeting values, other custom:
 * entries are dropped, and anything else is kept as a plain feature checked by hasFeatureSix and
 * hasFeatureThree. Both builders read the same zzbef options, choosing what to apply by its field
 * a.
 */
package ads.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads2.LegacyAdSource;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.internal.client.zzfl;
import com.google.android.gms.internal.ads.zzbef;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ad request parameters together with native ad options; "custom:" feature strings become
 * boolean custom targeting entries, the rest are kept as features.
 */
public final class NativeAdOptionsImpl implements LegacyAdSource {

  private final Date publishDate;
  private final int gender;
  private final Set keywords;
  private final boolean testMode;
  private final int consentFlag;
  private final zzbef nativeAdOptions;
  private final ArrayList featureList;
  /**
   * Maps targeting keys to Boolean.TRUE or Boolean.FALSE; a repeated key keeps the last value
   * seen.
   */
  private final HashMap customTargeting;
  private final boolean overrideFlag;

  public NativeAdOptionsImpl(@Nullable final Date publishDate, final int gender,
      @Nullable final Set keywords, final boolean testMode, final int consentFlag,
      final zzbef nativeAdOptions, final List featureStrings, final boolean overrideFlag) {
    this.publishDate = publishDate;
    this.gender = gender;
    this.keywords = keywords;
    this.testMode = testMode;
    this.consentFlag = consentFlag;
    this.nativeAdOptions = nativeAdOptions;
    this.overrideFlag = overrideFlag;
    this.featureList = new ArrayList();
    this.customTargeting = new HashMap();
    if (featureStrings != null) {
      // Every element must be a String: any other type throws ClassCastException, and a null
      // element throws NullPointerException at startsWith.
      for (Object featureValue : featureStrings) {
        String featureString = (String) featureValue;
        if (featureString.startsWith("custom:")) {
          // The limit of 3 keeps later colons in the value: custom:a:b:c gives key a and value
          // b:c, which matches neither true nor false and is dropped; custom:a has only two parts
          // and is dropped as well.
          String[] parts = featureString.split(":", 3);
          if (parts.length == 3) {
            if ("true".equals(parts[2])) {
              customTargeting.put(parts[1], Boolean.TRUE);
            } else if ("false".equals(parts[2])) {
              customTargeting.put(parts[1], Boolean.FALSE);
            }
          }
        } else {
          featureList.add(featureString);
        }
      }
    }
  }

  @Override
  public final int getVersion() {
    return consentFlag;
  }

  @Override
  @Deprecated
  public final boolean isEnabled() {
    return overrideFlag;
  }

  @Override
  @Deprecated
  public final Date getExpirationDate() {
    return publishDate;
  }

  @Override
  public final boolean isExpired() {
    return testMode;
  }

  @Override
  public final Set<String> getKeywords() {
    return keywords;
  }

  @Override
  @Deprecated
  public final int getMaxAdCount() {
    return gender;
  }

  public final com.google.android.gms.ads.formats.NativeAdOptions buildNativeAdOptions() {
    zzbef options = nativeAdOptions;
    com.google.android.gms.ads.formats.NativeAdOptions.Builder builder = new com.google.android.gms.ads.formats.NativeAdOptions.Builder();
    if (options != null) {
      // Higher option versions also apply every setting of the lower versions.
      switch (options.a) {
        // With a equal to 4 every branch runs; 3 skips mute and aspect ratio; any value other than
        // 2, 3 or 4, such as 0 or 1, reaches only the default lines. Null options leave the
        // builder's defaults.
        case 4:
          builder.setRequestCustomMuteThisAd(options.g);
          builder.setMediaAspectRatio(options.h);
        case 3:
          zzfl optionsVal = options.f;
          if (optionsVal != null) {
            builder.setVideoOptions(new VideoOptions(optionsVal));
          }
        case 2:
          builder.setAdChoicesPlacement(options.e);
        default:
          builder.setReturnUrlsForImageAssets(options.b);
          builder.setImageOrientation(options.c);
          builder.setRequestMultipleImages(options.d);
      }
    }
    return builder.build();
  }

  @NonNull
  public final com.google.android.gms.ads.nativead.NativeAdOptions buildAdManagerOptions() {
    zzbef options = nativeAdOptions;
    com.google.android.gms.ads.nativead.NativeAdOptions.Builder builder = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder();
    if (options != null) {
      // Same cascade as buildNativeAdOptions, except that version 4 also sets the custom click
      // gesture direction from i and j, and image orientation (c) is not applied.
      switch (options.a) {
        case 4:
          builder.setRequestCustomMuteThisAd(options.g);
          builder.setMediaAspectRatio(options.h);
          builder.enableCustomClickGestureDirection(options.i, options.j);
        case 3:
          zzfl optionsVal = options.f;
          if (optionsVal != null) {
            builder.setVideoOptions(new VideoOptions(optionsVal));
          }
        case 2:
          builder.setAdChoicesPlacement(options.e);
        default:
          builder.setReturnUrlsForImageAssets(options.b);
          builder.setRequestMultipleImages(options.d);
      }
    }
    return builder.build();
  }

  public final boolean hasFeatureSix() {
    // True only when the exact string 6 was passed as a plain feature; a custom: entry never
    // matches.
    if (featureList.contains("6")) {
      return true;
    } else {
      return false;
    }
  }

  public final Map getCustomTargeting() {
    // Returns the map built in the constructor, not a copy.
    return customTargeting;
  }

  public final boolean hasFeatureThree() {
    if (featureList.contains("3")) {
      return true;
    } else {
      return false;
    }
  }

}
