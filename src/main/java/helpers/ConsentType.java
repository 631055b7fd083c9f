/*
 * Two consent categories, each with its string key; ALL lists both in declaration order.
 */
package helpers;

public enum ConsentType {
    AD_STORAGE("ad_storage"), ANALYTICS_STORAGE("analytics_storage");

    public static final ConsentType[] ALL = {AD_STORAGE, ANALYTICS_STORAGE};

    public final String key;

    ConsentType(final String key) {
        this.key = key;
    }
}
