/*
 * Stores session metadata as small files found through Channel.getSessionFile: the custom and
 * internal key maps as JSON objects, picked by the internal flag, and the previous session id as
 * plain text. Both readers go through read(), which yields null for a missing file or an I/O
 * error.
 */
package crashlytics.metadata;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import storage.Channel;

/**
 * Reads and writes a session's key maps as JSON files in its folder; a missing or unreadable file
 * reads as empty.
 */
final class MetadataPersistence {
    private static final String KEYS_FILE = "keys";
    private static final String INTERNAL_KEYS_FILE = "internal-keys";
    private static final String SESSION_ID_FILE = "previous-session";

    private final Channel channel;

    MetadataPersistence(Channel channel) {
        this.channel = channel;
    }

    /**
     * A fresh map is built on each call, so callers may change the result without touching the
     * file.
     */
    Map<String, String> readKeyData(String sessionId, boolean internal) {
        Map<String, String> keys = new HashMap<>();
        String text = read(channel.getSessionFile(sessionId, internal ? INTERNAL_KEYS_FILE : KEYS_FILE));
        if (text == null) {
            return keys;
        }
        try {
            JSONObject json = new JSONObject(text);
            for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                keys.put(name, json.optString(name, null));
            }
        } catch (JSONException e) {
            // Entries parsed before the failure are dropped, so malformed JSON yields an empty
            // map.
            keys.clear();
        }
        return keys;
    }

    void writeKeyData(String sessionId, Map<String, String> keys, boolean internal) {
        File file = channel.getSessionFile(sessionId, internal ? INTERNAL_KEYS_FILE : KEYS_FILE);
        try {
            Files.write(file.toPath(), new JSONObject(keys).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Once the failed file is deleted, a later readKeyData finds none and returns an empty
            // map instead of partial content.
            file.delete();
        }
    }

    String readSessionId(String sessionId) {
        String text = read(channel.getSessionFile(sessionId, SESSION_ID_FILE));
        // Surrounding whitespace is dropped, so "abc\n" gives "abc"; a blank file gives null.
        return text == null || text.trim().isEmpty() ? null : text.trim();
    }

    private static String read(File file) {
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
