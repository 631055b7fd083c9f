/*
 * Marker interface whose annotation makes method parameters non-null by default; it declares no
 * methods.
 */
package app.model;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface NonNullParams {}
