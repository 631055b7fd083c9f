/*
 * Converts little-endian 32-bit words whose top byte is 0xEB from absolute to relative 24-bit word
 * offsets, with the stream position kept in now_pos across calls.
 */
package branchfilter;

public final class ArmConverter implements BranchConverter {
    private int now_pos;

    public ArmConverter(int start_offset) {
        // The extra 8 makes each subtracted position that of the instruction plus 8.
        this.now_pos = start_offset + 8;
    }

    @Override // branchfilter.BranchConverter
    public final int filter(byte[] buf, int off, int len) {
        int pos;
        int end = (off + len) - 4;
        for (pos = off; pos <= end; pos += 4) {
            // BL instruction: turn the absolute target back into a relative one
            if ((buf[pos + 3] & 255) == 235) {
                int src = (buf[pos + 2] & 255) << 16;
                int src2 = src | ((buf[pos + 1] & 255) << 8) | (buf[pos] & 255);
                // Example: field 0x100 is 0x400 bytes, and at stream position 0 the result is
                // (0x400 - 8) >>> 2 = 0xFE.
                int dest = ((src2 << 2) - ((this.now_pos + pos) - off)) >>> 2;
                buf[pos + 2] = (byte) (dest >>> 16);
                buf[pos + 1] = (byte) (dest >>> 8);
                buf[pos] = (byte) dest;
            }
        }
        int i = pos - off;
        this.now_pos += i;
        return i;
    }
}
