/*
 * Maps a Shift_JIS hiragana byte pair (lead 0x82, trail 0x9F to 0xF1) to a zero-based index,
 * otherwise -1; b[i + 1] must exist.
 */
package app.text.encoding;

public final class ShiftJisHiraganaDecoder extends CharIndexDecoder
{
    @Override
    protected final int toHiraganaIndex(byte[] b, int i) {
        if ((b[i] & 0xFF) == 0x82) {
            final int second = b[i + 1] & 0xFF;
            if (second >= 0x9F && second <= 0xF1) {
                return second - 0x9F;
            }
        }
        return -1;
    }
}
