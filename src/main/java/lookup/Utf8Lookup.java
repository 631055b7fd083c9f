package lookup;

import org.mozilla.universalchardet.prober.sequence.Win1251Model;

/**
 * Letter orders and pair table for windows-1251 Russian text.
 */
public final class Utf8Lookup extends LookupTable {
    public Utf8Lookup() {
        super(new Win1251Model());
    }
}
