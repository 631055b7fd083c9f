/*
 * Generic marker type for mapping P to Q; declares no methods.
 */
package app.mapping;

public interface Mapper<P, Q> {
}
