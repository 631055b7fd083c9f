package app.playlist;

/**
 * Checks or loads what a URL points to and reports through the callbacks it was made with.
 */
public interface UrlLoader {
    void load(String url);
}
