/*
 * Checks that FileDownloader.downloadIfNewer leaves an existing file as it was when the server
 * answers with an error. A temp file is filled with known text, and a download from a path the
 * local server does not serve must throw IOException. The text must then still be in the file.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import ru.bellevio.android.iptv.Loopback;

public class FileDownloaderTest {

    @Test
    public void aFailedDownloadKeepsTheFileItWouldReplace() throws Exception {
        File file = File.createTempFile("map", ".gz");
        file.deleteOnExit();
        Files.write(file.toPath(), "earlier copy".getBytes(StandardCharsets.UTF_8));
        try (Loopback server = new Loopback()) {
            FileDownloader.downloadIfNewer(file, new URL(server.url("/missing.gz")), 0);
            fail("a 404 answer is an error");
        } catch (IOException expected) {
            assertEquals("earlier copy", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
    }
}
