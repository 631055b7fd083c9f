/*
 * Maps an EUC-JP hiragana byte pair (lead 0xA4, trail 0xA1 to 0xF3) to a zero-based index,
 * otherwise -1; b[i + 1] must exist.
 */
package app.text.encoding;

public final class EucJpHiraganaDecoder extends CharIndexDecoder
{
    @Override
    protected final int toHiraganaIndex(byte[] b, int i) {
        if ((b[i] & 0xFF) == 0xA4) {
            final int second = b[i + 1] & 0xFF;
            if (second >= 0xA1 && second <= 0xF3) {
                return second - 0xA1;
            }
        }
        return -1;
    }
}
