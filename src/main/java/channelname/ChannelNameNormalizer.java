/*
 * Cleans channel names for comparison. normalize drops text in round or square brackets, cuts at
 * the first slash, folds ё to е, turns hyphens, dots, at signs and quotes into spaces, and
 * collapses whitespace. stripSuffixes then removes trailing generic words repeatedly.
 */
package channelname;

public final class ChannelNameNormalizer {

    private static final char[] SEPARATORS = {'/'};
    
    private static final String[] COUNTRY_SUFFIXES = {
        " tv", " тв", " hd", " channel", " канал"
    };
    
    public static String normalize(String input) {
        String name = input
            .replaceAll("\\(.*?\\)", " ")
            .replaceAll("\\[.*?\\]", " ");
        
        for (final char separator : SEPARATORS) {
            final int index = name.indexOf(separator);
            // A slash at position 0 is ignored, so a name starting with '/' is not cut down to
            // nothing.
            if (index > 0) {
                name = name.substring(0, index);
            }
        }
        
        name = name.replace('ё', 'е');
        name = name.replaceAll("[-.@'\"]", " ");
        name = name.replaceAll("\\s+", " ").trim();
        
        return name;
    }
    
    public static String stripSuffixes(String name) {
        for (String suffix : COUNTRY_SUFFIXES) {
            if (name.endsWith(suffix)) {
                // Recursion removes stacked suffixes: "sport tv hd" loses " hd" and then " tv".
                // Matching is case-sensitive, so names need lower-casing first.
                return stripSuffixes(name.substring(0, name.length() - suffix.length()));
            }
        }
        return name;
    }
}
