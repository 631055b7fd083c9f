/*
 * Holds two lookup arrays, a scale and a label, read through final accessors. A subtype can fill
 * them directly or copy them from a SequenceModel.
 */
package lookup;

import org.mozilla.universalchardet.prober.sequence.SequenceModel;

public abstract class LookupTable {

    protected short[] shorts;
    protected byte[] bytes;
    protected float scale;

    protected String label;

    public LookupTable(short[] shorts, byte[] bytes, float scale, String label) {
        this.shorts = shorts;
        this.bytes = bytes;
        this.scale = scale;

        this.label = label;
    }

    /**
     * Copies the 256 byte orders and the 64 x 64 pair table of a served sequence model.
     */
    protected LookupTable(SequenceModel model) {
        // The model's typical positive ratio becomes the scale and its charset name the label.
        this(new short[256], new byte[64 * 64], model.getTypicalPositiveRatio(), model.getCharsetName());
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = model.getOrder((byte) i);
        }
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = model.getPrecedence(i);
        }
    }

    public final String getLabel() {
        return this.label;
    }

    public final short shortAt(byte b) {
        // Masking with 255 maps negative bytes to 128 through 255; for example, (byte) -1 reads
        // index 255.
        return this.shorts[b & 255];
    }

    public final byte byteAt(int x) {
        // There is no masking here, so x must lie inside the array, which holds 4096 entries when
        // copied from a model.
        return this.bytes[x];
    }

    public final float getScale() {
        return scale;
    }
}
