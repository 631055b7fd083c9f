package ru.bellevio.android.iptv.common.util;

import encoding.HexEncoder;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Arrays;
import java.util.Locale;

// Collation key of the letters and digits only;
// spaces and special characters between words are collapsed
public final class SortKeys
{
    private static final Object lock;
    private static RuleBasedCollator collator;
    private static Locale lastLocale;

    /**
     * Returns an encoded collation key. The collator is rebuilt under the lock whenever the
     * default locale changes.
     */
    public static String toSortKey(String value)
    {
        RuleBasedCollator currentCollator;
        synchronized (lock)
        {
            Locale defaultLocale = Locale.getDefault();
            if (!defaultLocale.equals(lastLocale))
            {
                lastLocale = defaultLocale;
                collator = (RuleBasedCollator) Collator.getInstance(defaultLocale);
                // PRIMARY strength ignores case and accents, so "Cafe" and "café" give the same
                // key.
                collator.setStrength(Collator.PRIMARY);
                // Canonical decomposition makes precomposed and combining-mark forms of a letter
                // compare equal.
                collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
                ((RuleBasedCollator) Collator.getInstance(defaultLocale))
                        .setStrength(Collator.SECONDARY);
            }
            currentCollator = collator;
        }
        // One extra slot because a space goes before every word, including the first. For example
        // "a" becomes " a" (2 = 1 + 1) and "a-b" becomes " a b" (4 = 3 + 1).
        final char[] sanitized = new char[1 + value
                .length()];
        boolean prevChar = true;
        int i1 = 0;
        for (int i2 = 0; i2 < value.length(); ++i2)
        {
            final char ch = value.charAt(i2);
            if (Character.isLetterOrDigit(ch))
            {
                if (prevChar)
                {
                    sanitized[i1++] = ' ';
                    prevChar = false;
                }
                sanitized[i1++] = ch;
            }
            else
            {
                prevChar = true;
            }
        }
        final String stringLine = new String(sanitized, 0, i1);
        byte[] key = currentCollator.getCollationKey(stringLine).toByteArray();
        // The key ends in zero terminators. Without them the key of a search text is a part of the
        // keys of the names holding it, wherever it stands in them, as the GLOB search needs.
        int length = key.length;
        while (length > 0 && key[length - 1] == 0)
        {
            length--;
        }
        return HexEncoder.toHex(Arrays.copyOf(key, length), true);
    }

    static
    {
        lock = new Object();
    }
}
