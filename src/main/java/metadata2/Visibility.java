/*
 * Four visibility levels, with ordinals running from PUBLIC at 0 to PRIVATE at 3.
 */
package metadata2;

public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
