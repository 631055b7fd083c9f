package lookup;

import org.mozilla.universalchardet.prober.sequence.Latin5Model;

/**
 * Letter orders and pair table for ISO-8859-5 Russian text.
 */
public final class Big5Lookup extends LookupTable {
    public Big5Lookup() {
        super(new Latin5Model());
    }
}
