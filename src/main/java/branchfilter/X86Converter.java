/*
 * Rewrites E8/E9 instructions whose 32-bit little-endian operand has a top byte of 00 or FF,
 * subtracting the position after the instruction to restore a relative displacement. prev_mask
 * remembers opcode bytes met in the last three positions and, through the two tables, decides
 * whether a candidate is skipped. Both prev_mask and now_pos carry over between calls.
 */
package branchfilter;

public final class X86Converter implements BranchConverter {
    private static final boolean[] mask_allowed = {true, true, true, false, true, false, false, false};
    private static final int[] mask_to_bit_num = {0, 1, 2, 2, 3, 3, 3, 3};
    /**
     * The extra 5 makes the subtracted position the end of the 5-byte instruction.
     */
    private int now_pos;
    // E8/E9 bytes met among the last three positions
    private int prev_mask = 0;

    public X86Converter(int start_offset) {
        this.now_pos = start_offset + 5;
    }

    /**
     * True only for 0x00 and 0xFF.
     */
    private static boolean test_ms_byte(byte b) {
        int i = b & 255;
        return i == 0 || i == 255;
    }

    @Override // branchfilter.BranchConverter
    public final int filter(byte[] buf, int off, int len) {
        // Starting one before off makes the first distance at least 1.
        int prev_pos = off - 1;
        int end = (off + len) - 5;
        int pos = off;
        while (pos <= end) {
            // E8 (CALL) or E9 (JMP)
            if ((buf[pos] & 254) == 232) {
                int prev_pos2 = pos - prev_pos;
                // Ages the mask by the distance from the previous opcode: any distance over 3
                // clears it, and mask 1 at distance 2 becomes 2.
                int prev_pos3 = (prev_pos2 & (-4)) != 0 ? 0 : this.prev_mask << (prev_pos2 - 1);
                this.prev_mask = prev_pos3 & 7;
                if (this.prev_mask == 0 || (mask_allowed[this.prev_mask] && !test_ms_byte(buf[(pos + 4) - mask_to_bit_num[this.prev_mask]]))) {
                    if (test_ms_byte(buf[pos + 4])) {
                        int src = ((buf[pos + 1] & 255) << 0) | ((buf[pos + 2] & 255) << 8) | ((buf[pos + 3] & 255) << 16) | ((buf[pos + 4] & 255) << 24);
                        int dest;
                        while (true) {
                            dest = src - ((this.now_pos + pos) - off);
                            if (this.prev_mask == 0) {
                                break;
                            }
                            int b = mask_to_bit_num[this.prev_mask] * 8;
                            if (!test_ms_byte((byte) (dest >>> (24 - b)))) {
                                break;
                            }
                            // While the byte of dest checked at shift 24 - b is 00 or FF, this
                            // flips the low 32 - b bits and converts again.
                            src = dest ^ ((1 << (32 - b)) - 1);
                        }
                        buf[pos + 1] = (byte) (dest >>> 0);
                        buf[pos + 2] = (byte) (dest >>> 8);
                        buf[pos + 3] = (byte) (dest >>> 16);
                        // The top byte is rebuilt from bit 24: 0 gives 0x00 and 1 gives 0xFF.
                        buf[pos + 4] = (byte) ~(((dest >>> 24) & 1) - 1);
                        prev_pos = pos;
                        // Together with the pos++ below, this skips the whole 5-byte instruction.
                        pos += 4;
                    } else {
                        this.prev_mask = (this.prev_mask << 1) | 1;
                        prev_pos = pos;
                    }
                } else {
                    this.prev_mask = (this.prev_mask << 1) | 1;
                    prev_pos = pos;
                }
            }
            pos++;
        }
        int prev_pos4 = pos - prev_pos;
        // Ages the mask up to the stopping point, which becomes the next call's first byte.
        this.prev_mask = (prev_pos4 & (-4)) != 0 ? 0 : this.prev_mask << (prev_pos4 - 1);
        // Up to four trailing bytes are not consumed and must be passed again.
        int i = pos - off;
        this.now_pos += i;
        return i;
    }
}
