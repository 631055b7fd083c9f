package resources;

/**
 * Names of the page kinds of app.channel.dao.Page, numbered from 1 in this order: favorites,
 * categories, group, named, all channels. The names are stored in saved pages and in the titles of
 * the predefined category entries, so they must not change.
 */
public final class ResourceIds {

    private static final String[] NAMES = {"FAVORITES", "CATEGORIES", "GROUP", "NAMED", "ALL_CHANNELS"};

    private ResourceIds() {
    }

    /**
     * Returns the kind with this name; an unknown name throws IllegalArgumentException.
     */
    public static int valueOf(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No page kind " + name);
    }

    public static int fromName(String name) {
        return valueOf(name);
    }

    public static String toName(int kind) {
        return NAMES[kind - 1];
    }

    public static String describe(int kind) {
        return kind >= 1 && kind <= NAMES.length ? NAMES[kind - 1] : "null";
    }

    /**
     * The title of a predefined page's category entry; valueOf maps it back to the kind.
     */
    public static String getPageTitle(int kind) {
        return toName(kind);
    }
}
