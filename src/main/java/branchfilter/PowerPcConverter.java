/*
 * Rewrites big-endian words with primary opcode 18, AA clear and LK set, from an absolute to a
 * relative 26-bit byte displacement, keeping the stream position in now_pos across calls.
 */
package branchfilter;

public final class PowerPcConverter implements BranchConverter {
    private int now_pos;

    public PowerPcConverter(int start_offset) {
        this.now_pos = start_offset;
    }

    @Override // branchfilter.BranchConverter
    public final int filter(byte[] buf, int off, int len) {
        int pos;
        int end = (off + len) - 4;
        for (pos = off; pos <= end; pos += 4) {
            // branch with AA=0 and LK=1
            if ((buf[pos] & 252) == 72 && (buf[pos + 3] & 3) == 1) {
                // The displacement field is already in bytes, so unlike the ARM converters no
                // scaling is done.
                int src = ((buf[pos] & 3) << 24) | ((buf[pos + 1] & 255) << 16) | ((buf[pos + 2] & 255) << 8) | (buf[pos + 3] & 252);
                int dest = src - ((this.now_pos + pos) - off);
                buf[pos] = (byte) (72 | ((dest >>> 24) & 3));
                buf[pos + 1] = (byte) (dest >>> 16);
                buf[pos + 2] = (byte) (dest >>> 8);
                // The two low flag bits are kept from the original byte.
                buf[pos + 3] = (byte) ((buf[pos + 3] & 3) | dest);
            }
        }
        int i = pos - off;
        this.now_pos += i;
        return i;
    }
}
