/*
 * Deprecated interface without methods, usable only as a type.
 */
package ads2;

@Deprecated
public interface LegacyAdAdapter {

}
