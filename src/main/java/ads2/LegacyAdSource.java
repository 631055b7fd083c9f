/*
 * Deprecated interface adding nothing beyond the members of LegacyAdInfo.
 */
package ads2;

@Deprecated
public interface LegacyAdSource extends LegacyAdInfo {

}
