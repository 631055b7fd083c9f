package update;

import java.io.File;

/**
 * Receives the verified update file once UpdateService has prepared it.
 */
public interface FileReceiver {
    void onDownloaded(File file);
}
