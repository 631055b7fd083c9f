package lookup;

import org.mozilla.universalchardet.prober.sequence.HebrewModel;

/**
 * Letter orders and pair table for windows-1255 Hebrew (read both ways for logical and visual order) text.
 */
public final class EscapeLookup extends LookupTable {
    public EscapeLookup() {
        super(new HebrewModel());
    }
}
