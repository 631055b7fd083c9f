/*
 * Converts branch targets in 16-byte bundles from absolute back to relative form. The low five
 * bits of each bundle select a mask of the slots to inspect. A matching slot has its 21-bit target
 * rebased against the bundle's stream position, which now_pos carries from one call to the next.
 */
package branchfilter;

public final class Arm64Converter implements BranchConverter {
    private int now_pos;
    // for each bundle template, which of the three 41-bit slots may hold a branch
    private static final int[] opcode_flags = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 6, 6, 0, 0, 7, 7, 4, 4, 0, 0, 4, 4, 0, 0};

    public Arm64Converter(int start_offset) {
        this.now_pos = start_offset;
    }

    @Override // branchfilter.BranchConverter
    public final int filter(byte[] buf, int off, int len) {
        int pos;
        int end = (off + len) - 16;
        for (pos = off; pos <= end; pos += 16) {
            int opcode_map = opcode_flags[buf[pos] & 31];
            // Slots start after the five template bits, at bits 5, 46 and 87.
            int bit_pos = 5;
            int bit_num = 0;
            while (bit_num < 3) {
                if (((opcode_map >>> bit_num) & 1) != 0) {
                    int byte_pos = bit_pos >>> 3;
                    int bit_res = bit_pos & 7;
                    long src2 = 0;
                    // Six little-endian bytes give 48 bits, enough for a 41-bit slot shifted by up
                    // to 7; slot 2, at bit 87, reads bytes 10 to 15, the last of the bundle.
                    for (int i2 = 0; i2 < 6; i2++) {
                        src2 |= (buf[pos + byte_pos + i2] & 255L) << (i2 * 8);
                    }
                    long src3 = src2 >>> bit_res;
                    int op = (int) ((src3 >>> 37) & 15);
                    if (op == 5 && ((src3 >>> 9) & 7) == 0) {
                        int target = ((((int) (src3 >>> 36)) & 1) << 20) | ((int) ((src3 >>> 13) & 1048575));
                        // The target counts 16-byte units, so it is scaled to bytes, rebased on
                        // the bundle's position and scaled back.
                        long dest = ((target << 4) - ((this.now_pos + pos) - off)) >>> 4;
                        // Clears bits 13 to 32 and bit 36 and puts in the new target, with its bit
                        // 20 moved to bit 36; the bits below bit_res belong to the template or the
                        // previous slot and are restored from src2.
                        long new_instr = (((src3 & ~0x11ffffe000L) | ((dest & 0xfffffL) << 13) | ((dest & 0x100000L) << 16)) << bit_res)
                                | (((1 << bit_res) - 1) & src2);
                        for (int i3 = 0; i3 < 6; i3++) {
                            buf[pos + byte_pos + i3] = (byte) (new_instr >>> (i3 * 8));
                        }
                    }
                }
                bit_pos += 41;
                bit_num++;
            }
        }
        // Only whole bundles are consumed; fewer than 16 trailing bytes give 0 and are left for
        // the caller to pass again.
        int i4 = pos - off;
        this.now_pos += i4;
        return i4;
    }
}
