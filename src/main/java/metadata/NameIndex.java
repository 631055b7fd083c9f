/*
 * Maps channel strings to Long ids across three HashMaps: exact keys, normalized names, and names
 * with ChannelNameNormalizer suffixes stripped. IndexRegistrar, obtained from builder, fills one
 * index and hands it back via getIndex. Every key is normalized before it is stored or looked up.
 * A lookup tries the normalized key, then its stripped form in the same map, then the stripped
 * form in the optional second map.
 */
package metadata;

import app.util.StringUtils;
import channelname.ChannelNameNormalizer;
import schedule.TvgChannel;

import java.util.HashMap;
import java.util.Map;

public final class NameIndex implements EpgSync {
    private final HashMap exactIndex = new HashMap<>();
    private final HashMap nameIndex = new HashMap<>();
    private final HashMap normalizedNameIndex = new HashMap<>();

    public final class IndexRegistrar {
        public IndexRegistrar() {
        }

        public final NameIndex getIndex() {
            return NameIndex.this;
        }

        /**
         * Stores value under the normalized name and under its stripped form; a later put with the
         * same key overwrites the earlier value, and null names are ignored.
         */
        public final void putEntry(String str, long value) {
            if (str != null) {
                String normalize = NameIndex.normalize(str);
                ((HashMap) NameIndex.this.nameIndex).put(normalize, Long.valueOf(value));
                ((HashMap) NameIndex.this.normalizedNameIndex).put(ChannelNameNormalizer.stripSuffixes(normalize), Long.valueOf(value));
            }
        }

        public final void putExactEntry(String str, long value) {
            if (str != null) {
                ((HashMap) NameIndex.this.exactIndex).put(NameIndex.normalize(str), Long.valueOf(value));
            }
        }
    }

    /**
     * Returns null for a null string or when no stage matches; map2 is null for exact lookups, so
     * those never reach the stripped-name map.
     */
    private static Long lookup(String str, Map<String, Long> map, Map<String, Long> map2) {
        if (str == null) {
            return null;
        }
        String normalize = normalize(str);
        Long result = (Long) ((HashMap) map).get(normalize);
        if (result == null) {
            String stripSuffixes = ChannelNameNormalizer.stripSuffixes(normalize);
            result = (Long) map.get(stripSuffixes);
            if (result == null && map2 != null) {
                result = (Long) map2.get(stripSuffixes);
            }
        }
        return result;
    }

    /**
     * Tries the description in the exact index first, then the title, then the name via
     * findByName; the first non-null id wins.
     */
    public final Long find(TvgChannel programDetails) {
        Long lookup = lookup(programDetails.getDescription(), this.exactIndex, null);
        if (lookup == null) {
            lookup = findByName(programDetails.getTitle());
            if (lookup == null) {
                return findByName(programDetails.getName());
            }
        }
        return lookup;
    }

    private NameIndex() {
    }

    /**
     * Each call creates a fresh empty NameIndex, so separate builders never share maps.
     */
    public static IndexRegistrar builder() {
        return new NameIndex().new IndexRegistrar();
    }

    /**
     * Lower-cases, turns underscores and hyphens into spaces, then trims, so " News_24 " becomes
     * "news 24".
     */
    private static String normalize(String str) {
        return StringUtils.toLowerCaseSafe(str).replace('_', ' ').replace('-', ' ').trim();
    }

    public final Long findByName(String str) {
        return NameIndex.lookup(str, this.nameIndex, this.normalizedNameIndex);
    }

    public final Long findExact(String str) {
        return NameIndex.lookup(str, this.exactIndex, null);
    }
}
