/*
 * Rewrites big-endian CALL words whose displacement sign-extends from 22 bits, turning absolute
 * targets back into relative ones, with the stream position tracked in now_pos.
 */
package branchfilter;

public final class SparcConverter implements BranchConverter {
    private int now_pos;

    public SparcConverter(int start_offset) {
        this.now_pos = start_offset;
    }

    @Override // branchfilter.BranchConverter
    public final int filter(byte[] buf, int off, int len) {
        int pos;
        int end = (off + len) - 4;
        for (pos = off; pos <= end; pos += 4) {
            // CALL instruction with a displacement that fits in 22 bits
            if ((buf[pos] == 64 && (buf[pos + 1] & 192) == 0) || (buf[pos] == Byte.MAX_VALUE && (buf[pos + 1] & 192) == 192)) {
                int src = ((buf[pos] & 255) << 24) | ((buf[pos + 1] & 255) << 16) | ((buf[pos + 2] & 255) << 8) | (buf[pos + 3] & 255);
                // Shifting left by 2 drops the two opcode bits and turns the word count into
                // bytes; the unsigned shift back restores a word count.
                int dest = ((src << 2) - ((this.now_pos + pos) - off)) >>> 2;
                int dest2 = dest & 4194303;
                // Sign-extends bit 22 through bit 29 and sets opcode 01; when bit 22 is set, the
                // first byte becomes 0x7F followed by bits 11, the negative pattern tested above.
                int dest3 = (((-((dest >>> 22) & 1)) << 22) & 1073741823) | 1073741824 | dest2;
                buf[pos] = (byte) (dest3 >>> 24);
                buf[pos + 1] = (byte) (dest3 >>> 16);
                buf[pos + 2] = (byte) (dest3 >>> 8);
                buf[pos + 3] = (byte) dest3;
            }
        }
        int i = pos - off;
        this.now_pos += i;
        return i;
    }
}
