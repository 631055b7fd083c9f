package lookup;

public abstract class LookupTable {

    protected short[] shorts;
    protected byte[] bytes;
    protected float scale;

    protected String label;

    /**
     * The arrays are stored as given, not copied, so later writes by the caller show up here.
     */
    public LookupTable(short[] shorts, byte[] bytes, float scale, String label) {
        this.shorts = shorts;
        this.bytes = bytes;
        this.scale = scale;

        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * The mask b & 255 turns a signed byte into 0..255, so -1 reads index 255. The shorts array
     * needs 256 entries.
     */
    public final short shortAt(byte b) {
        return this.shorts[b & 255];
    }

    public final byte byteAt(int x) {
        return this.bytes[x];
    }

    public final float getScale() {
        return scale;
    }
}
