/*
 * Holds an outcome and its messages. PlaylistImportLoader returns one with a Boolean and a list of
 * strings.
 */
package app.playlist.importer;

public final class ImportResult<D, E> {
    private final D success;
    private final E messages;

    public ImportResult(D success, E messages) {
        this.success = success;
        this.messages = messages;
    }

    public final D getSuccess() {
        return success;
    }

    public final E getMessages() {
        return messages;
    }
}
