/*
 * Rewrites two-halfword BL instructions from absolute to relative 22-bit halfword offsets, testing
 * every 2 bytes and keeping the stream position in now_pos across calls.
 */
package branchfilter;

public final class ArmThumbConverter implements BranchConverter {
    private int now_pos;

    public ArmThumbConverter(int start_offset) {
        this.now_pos = start_offset + 4;
    }

    @Override // branchfilter.BranchConverter
    public final int filter(byte[] buf, int off, int len) {
        int pos;
        int end = (off + len) - 4;
        for (pos = off; pos <= end; pos += 2) {
            // two-halfword BL instruction
            if ((buf[pos + 1] & 248) == 240 && (buf[pos + 3] & 248) == 248) {
                // The 22-bit field joins 11 bits from each halfword; the low byte of the second
                // halfword is added on the next line before the shift to bytes.
                int src = ((buf[pos + 1] & 7) << 19) | ((buf[pos] & 255) << 11) | ((buf[pos + 3] & 7) << 8);
                int dest = (((src | (buf[pos + 2] & 255)) << 1) - ((this.now_pos + pos) - off)) >>> 1;
                buf[pos + 1] = (byte) (240 | ((dest >>> 19) & 7));
                buf[pos] = (byte) (dest >>> 11);
                buf[pos + 3] = (byte) ((dest >>> 8) | 248);
                buf[pos + 2] = (byte) dest;
                // Together with the loop step, this skips the whole 4-byte pair, so its second
                // halfword is never tested as a new start.
                pos += 2;
            }
        }
        int i = pos - off;
        this.now_pos += i;
        return i;
    }
}
