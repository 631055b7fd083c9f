/*
 * Sends random bytes through the branch filters of the XZ for Java library and back through the
 * project's BranchConverter classes. Each encoder pairs with the decoder at the same index. The
 * encoded buffer must differ from the input, and decoding it in two calls must restore the input
 * exactly.
 */
package branchfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.tukaani.xz.ARMOptions;
import org.tukaani.xz.ARMThumbOptions;
import org.tukaani.xz.FilterOptions;
import org.tukaani.xz.FinishableOutputStream;
import org.tukaani.xz.FinishableWrapperOutputStream;
import org.tukaani.xz.IA64Options;
import org.tukaani.xz.PowerPCOptions;
import org.tukaani.xz.SPARCOptions;
import org.tukaani.xz.X86Options;

public class BranchConverterTest {

    @Test
    public void undoesTheBranchFiltersOfXz() throws IOException {
        // Random bytes hold plenty of patterns that each filter takes for a branch.
        byte[] code = new byte[1 << 16];
        new Random(11).nextBytes(code);
        FilterOptions[] encoders = {new X86Options(), new ARMOptions(), new ARMThumbOptions(),
                new PowerPCOptions(), new SPARCOptions(), new IA64Options()};
        // Order matters here: decoders[i] must undo encoders[i], so both arrays have to stay in
        // step when one is edited.
        BranchConverter[] decoders = {new X86Converter(0), new ArmConverter(0), new ArmThumbConverter(0),
                new PowerPcConverter(0), new SparcConverter(0), new Arm64Converter(0)};
        for (int i = 0; i < encoders.length; i++) {
            byte[] buf = encode(encoders[i], code);
            String name = decoders[i].getClass().getSimpleName();
            assertFalse(name, Arrays.equals(code, buf));
            // Two calls, the first ending mid-instruction: the tail it leaves starts the second.
            int done = decoders[i].filter(buf, 0, 1001);
            // filter returns how many bytes it converted, so the second call starts there rather
            // than at 1001 and picks up the unfinished instruction.
            decoders[i].filter(buf, done, buf.length - done);
            assertArrayEquals(name, code, buf);
        }
    }

    static byte[] encode(FilterOptions options, byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the filter stream finishes it and writes out the bytes it held back, before
        // toByteArray reads them.
        try (FinishableOutputStream out = options.getOutputStream(new FinishableWrapperOutputStream(bytes))) {
            out.write(data);
        }
        return bytes.toByteArray();
    }
}
