/*
 * Declares constant MediationValue flags, each pairing a key with a default, created once when the
 * class is loaded.
 */
package ads.client;

public final class AdsFlags
{
  /**
   * Built with the long constructor rather than a typed factory; the trailing 2 is passed through
   * as is.
   */
  public static final MediationValue dynamiteLoadFailSampleRate = new MediationValue("gads:dynamite_load:fail:sample_rate", 10000L, 2);
  /**
   * The multiplier default is the string "1.0", so anyone reading it has to parse it.
   */
  public static final MediationValue publicBetaTrafficMultiplier = MediationValue.ofString("gads:public_beta:traffic_multiplier", "1.0");
  public static final MediationValue sdkCrashReportClassPrefix = MediationValue.ofString("gads:sdk_crash_report_class_prefix", "com.google.");
  /**
   * Both crash-report switches default to false.
   */
  public static final MediationValue sdkCrashReportEnabled = MediationValue.ofBoolean("gads:sdk_crash_report_enabled", false);
  public static final MediationValue sdkCrashReportFullStacktrace = MediationValue.ofBoolean("gads:sdk_crash_report_full_stacktrace", false);
}
