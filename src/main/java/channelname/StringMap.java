/*
 * HashMap from strings to strings with an initial-capacity constructor.
 */
package channelname;

import java.util.HashMap;

public final class StringMap extends HashMap<String, String> {

    public StringMap(int capacity) { super(capacity); }
}
