package lookup;

import org.mozilla.universalchardet.prober.sequence.MacCyrillicModel;

/**
 * Letter orders and pair table for x-mac-cyrillic Russian text.
 */
public final class EucJpLookup extends LookupTable {
    public EucJpLookup() {
        super(new MacCyrillicModel());
    }
}
