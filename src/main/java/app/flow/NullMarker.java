/*
 * One shared Symbol named NULL; being a single instance, it can be compared by identity.
 */
package app.flow;

import kotlinx.coroutines.internal.Symbol;

public final class NullMarker {
    public static final Symbol NULL = new Symbol("NULL");
}
