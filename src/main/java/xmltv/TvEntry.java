package xmltv;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel element of an XMLTV document: its id, its display names and its icon.
 */
public final class TvEntry {
    private final String id;
    private final List<String> names = new ArrayList<>(2);
    private String icon;

    public TvEntry(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public List<String> getNames() {
        return names;
    }

    final void addName(String name) {
        if (name != null && !name.isEmpty() && !names.contains(name)) {
            names.add(name);
        }
    }

    /**
     * The channel icon URL, stored as the channel's logo.
     */
    public String getEtag() {
        return icon;
    }

    final void setIcon(String icon) {
        this.icon = icon;
    }
}
