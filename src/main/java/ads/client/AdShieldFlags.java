/*
 * Holds one boolean setting that turns adshield instrumentation on or off; it is off by default.
 */
package ads.client;

public final class AdShieldFlags {
    public static final MediationValue adShieldInstrumentation = MediationValue.ofBoolean("gads:adshield:enable_adshield_instrumentation", false);
}
