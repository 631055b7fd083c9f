package lookup;

import org.mozilla.universalchardet.prober.sequence.Ibm866Model;

/**
 * Letter orders and pair table for IBM866 Russian text.
 */
public final class SjisLookup extends LookupTable {
    public SjisLookup() {
        super(new Ibm866Model());
    }
}
