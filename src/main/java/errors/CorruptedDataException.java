package errors;

/**
 * The compressed data or its index does not follow the format.
 */
public class CorruptedDataException extends XzException {
    public CorruptedDataException() {
        super("Compressed data is corrupt");
    }

    public CorruptedDataException(String message) {
        super(message);
    }
}
