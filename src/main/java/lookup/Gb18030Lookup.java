package lookup;

import org.mozilla.universalchardet.prober.sequence.Koi8rModel;

/**
 * Letter orders and pair table for KOI8-R Russian text.
 */
public final class Gb18030Lookup extends LookupTable {
    public Gb18030Lookup() {
        super(new Koi8rModel());
    }
}
