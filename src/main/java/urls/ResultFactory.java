package urls;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Turns a URL typed by a user or found in a playlist into a java.net.URL, percent-encoding the
 * characters (spaces, non-ASCII letters) that may not stand in a URL as they are. A URL that
 * is already valid is kept as given.
 */
public final class ResultFactory {
    private ResultFactory() {
    }

    public static URL toUrl(String url) throws MalformedURLException, URISyntaxException {
        URL parsed = new URL(url);
        try {
            // Already a valid URI: kept as it is, so existing escapes are not encoded twice.
            new URI(url);
            return parsed;
        } catch (URISyntaxException e) {
            // encoded below
        }
        URI uri = new URI(parsed.getProtocol(), parsed.getUserInfo(), parsed.getHost(),
                parsed.getPort(), parsed.getPath(), parsed.getQuery(), parsed.getRef());
        return new URL(uri.toASCIIString());
    }
}
