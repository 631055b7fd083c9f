package errors;

import java.io.IOException;

/**
 * Base of the errors raised while reading XZ and LZMA data.
 */
public class XzException extends IOException {
    public XzException() {
    }

    public XzException(String message) {
        super(message);
    }
}
