/*
 * Holds one boolean setting for using the dynamic module; it is on by default.
 */
package ads.client;

public final class DynamicModuleFlags {
    public static final MediationValue useDynamicModule = MediationValue.ofBoolean("gads:sdk_use_dynamic_module", true);
}
