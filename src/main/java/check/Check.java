package check;

/**
 * Running integrity check over a byte stream; finish() returns the digest and starts over.
 */
public abstract class Check {
    public abstract void update(byte[] buf, int off, int len);

    public abstract byte[] finish();
}
