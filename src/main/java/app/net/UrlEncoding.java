package app.net;

/**
 * The encoding of URL query parameters.
 */
public final class UrlEncoding {
    public static final String CHARSET = "UTF-8";

    private UrlEncoding() {
    }
}
