package lookup;

import org.mozilla.universalchardet.prober.sequence.Latin5BulgarianModel;

/**
 * Letter orders and pair table for ISO-8859-5 Bulgarian text.
 */
public final class LatinLookup extends LookupTable {
    public LatinLookup() {
        super(new Latin5BulgarianModel());
    }
}
