package lookup;

import org.mozilla.universalchardet.prober.sequence.Win1253Model;

/**
 * Letter orders and pair table for windows-1253 Greek text.
 */
public final class ChannelDetails extends LookupTable {
    public ChannelDetails() {
        super(new Win1253Model());
    }
}
