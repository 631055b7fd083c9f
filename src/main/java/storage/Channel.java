package storage;

import java.io.File;

/**
 * File store rooted at one folder, with a subfolder for each session.
 */
public final class Channel {
    private final File root;

    public Channel(File root) {
        this.root = root;
    }

    /**
     * The session's folder is created on first use.
     */
    public File getSessionFile(String sessionId, String name) {
        File sessionDir = new File(new File(root, "sessions"), sessionId);
        sessionDir.mkdirs();
        return new File(sessionDir, name);
    }
}
