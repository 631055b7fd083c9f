/*
 * Character helpers for case-insensitive matching and whitespace tests.
 */
package text;

class CharUtils {

  public static final boolean charsMatch(char a, char b, boolean ignoreCase) {
    char a1;
    char b1;
    if (a == b) {
      return true;
    }
    if (!ignoreCase) {
      return false;
    }

    a1 = Character.toUpperCase(a);
    b1 = Character.toUpperCase(b);

    // Comparing the lowercase of the uppercase forms also matches characters whose uppercase forms
    // differ.
    return a1 == b1 || Character.toLowerCase(a1) == Character.toLowerCase(b1);

  }

  public static final boolean isWhitespaceOrSpace(char c) {
    // isSpaceChar adds no-break spaces such as U+00A0, which isWhitespace excludes.
    return Character.isWhitespace(c) || Character.isSpaceChar(c);
  }
}
