/*
 * Answers whether a string matches any entry in a NameIndex built from TvgChannel records. Builder
 * puts each channel's description into the exact index and its name and title into the name index,
 * all with value zero, and build returns a Matcher over that index. hasTitleMatch and hasKeyMatch
 * return false for null and otherwise test for a non-null lookup.
 */
package metadata;

import schedule.TvgChannel;

public final class Matcher {
    public static final int UNKNOWN_ID = 0;
    /**
     * Value stored for every entry; only presence matters to the checks below.
     */
    private static final Long ZERO_ID = 0L;
    private final EpgSync source;

    public static final class Builder {
        private final NameIndex.IndexRegistrar index = NameIndex.builder();

        public final void addEntry(TvgChannel programDetails) {
            String description = programDetails.getDescription();
            this.index.putExactEntry(description, ZERO_ID.longValue());
            String name = programDetails.getName();
            this.index.putEntry(name, ZERO_ID.longValue());
            String title = programDetails.getTitle();
            this.index.putEntry(title, ZERO_ID.longValue());
        }

        public final Matcher build() {
            return new Matcher(this.index.getIndex());
        }
    }

    public Matcher(EpgSync epgSync) {
        this.source = epgSync;
    }

    public final boolean hasTitleMatch(String str) {
        if (str == null) {
            return false;
        }
        // source must be a NameIndex, as Builder provides, or this cast throws ClassCastException.
        return ((NameIndex) this.source).findByName(str) != null;
    }

    public final boolean hasKeyMatch(String str) {
        if (str == null) {
            return false;
        }
        return ((NameIndex) this.source).findExact(str) != null;
    }
}
