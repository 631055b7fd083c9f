package lookup;

import org.mozilla.universalchardet.prober.sequence.Ibm855Model;

/**
 * Letter orders and pair table for IBM855 Russian text.
 */
public final class EucKrLookup extends LookupTable {
    public EucKrLookup() {
        super(new Ibm855Model());
    }
}
