/*
 * Immutable value holding a stream type, URL and port. The with-methods return altered copies.
 * Equality, hashing and the text form all cover the same three fields, so two instances built from
 * the same values are interchangeable, including as map keys.
 */
package app.catchup2;

import util.ObjectUtils;

/**
 * Stream source: its type, URL and port.
 */
public final class StreamSource {

    /**
     * The type may be null here; equals, hashCode and toString accept a null type.
     */
    private final StreamType type;
    private final String url;
    private final int port;

    public StreamSource(final StreamType type, final String url, final int port) {
        this.type = type;
        this.url = url;
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public String getUrl() {
        return url;
    }

    public StreamType getType() {
        return type;
    }

    public StreamSource withPort(final int newPort) {
        return new StreamSource(type, url, newPort);
    }

    public StreamSource withUrl(final String newUrl) {
        // When ObjectUtils.areEqual reports the URL as unchanged, the same instance is returned
        // instead of a copy; withPort always builds a new one.
        return ObjectUtils.areEqual(this.url, newUrl) ? this : new StreamSource(type, newUrl, port);
    }

    @Override
    public boolean equals(final Object other) {
        // The type is compared by identity, which is enough for enum constants and also treats two
        // null types as equal.
        return (other == this) || ((other instanceof StreamSource)
                && type == ((StreamSource) other).type
                && port == ((StreamSource) other).port
                && ObjectUtils.areEqual(url, ((StreamSource) other).url));
    }

    public int hashCode() {
        // Uses the enum ordinal rather than type.hashCode(), so the hash does not vary between
        // runs; for example, XTREAM_CODES (ordinal 1), port 80 and a null URL give (1*31+80)*31+0
        // = 3441.
        int result = type != null ? type.ordinal() : 0;
        result = 31 * result + port;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    /**
     * A null type prints as "null"; for example, XTREAM_CODES with URL "u" and port 80 gives
     * "XTREAM_CODES|u|80".
     */
    public String toString() { return (type != null ? type.name() : null) + "|" + url + "|" + port; }
}
