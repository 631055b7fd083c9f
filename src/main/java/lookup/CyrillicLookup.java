package lookup;

import org.mozilla.universalchardet.prober.sequence.Win1251BulgarianModel;

/**
 * Letter orders and pair table for windows-1251 Bulgarian text.
 */
public final class CyrillicLookup extends LookupTable {
    public CyrillicLookup() {
        super(new Win1251BulgarianModel());
    }
}
