/*
 * Polled by long-running work, such as a download, to learn whether to stop early.
 */
package app.util;

public interface CancelSignal {
    boolean isStopped();
}
