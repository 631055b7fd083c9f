package parser;

import java.io.IOException;

/**
 * The stream is neither an M3U nor an XML playlist.
 */
public class InvalidFormatException extends IOException {
    public InvalidFormatException(String message) {
        super(message);
    }
}
