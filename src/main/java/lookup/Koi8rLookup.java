package lookup;

import org.mozilla.universalchardet.prober.sequence.Latin7Model;

/**
 * Letter orders and pair table for ISO-8859-7 Greek text.
 */
public final class Koi8rLookup extends LookupTable {
    public Koi8rLookup() {
        super(new Latin7Model());
    }
}
