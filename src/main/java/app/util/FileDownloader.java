/*
 * Downloads URLs to files or streams over URLConnection, using fixed timeouts and Basic auth taken
 * from the URL's user info. openConnection prepares each connection, and followRedirects walks up
 * to five 3xx hops limited to http and https, carrying If-Modified-Since along. The download
 * methods skip the copy on a 304 and report or apply the server's Last-Modified time. The
 * cancellable variant checks a CancelSignal before the request and between buffers.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class FileDownloader {
    /**
     * Lets downloadIfModified reuse the cancellable path without ever cancelling.
     */
    private static CancelSignal NEVER_STOPPED = new CancelSignal() {
        @Override
        public final boolean isStopped() {
            return false;
        }
    };

    private static URLConnection followRedirects(URLConnection connection) throws IOException {
        boolean redirected;
        // Read once, so every connection opened for a redirect sends the same If-Modified-Since as
        // the first.
        long ifModifiedSince = connection.getIfModifiedSince();
        int redirectCount = 0;

        URLConnection conn = connection;
        do {
            redirected = false;

            // Automatic following is turned off so that each hop passes through the checks below.
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).setInstanceFollowRedirects(false);
            }
            InputStream inputStream = conn.getInputStream();

            if (conn instanceof HttpURLConnection) {
                HttpURLConnection httpConnection = (HttpURLConnection) conn;
                int responseCode = httpConnection.getResponseCode();
                // Handles 300 to 307 except 304, which is a cache answer, and 306, which is
                // unused; the current connection is then closed and a new one opened for the
                // target.
                if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE &&
                        responseCode <= 307 && responseCode != 306 && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {

                    URL original = httpConnection.getURL();
                    String location = httpConnection.getHeaderField("Location");

                    httpConnection.disconnect();
                    closeQuietly(inputStream);

                    URL target = null;
                    if (location != null) {
                        target = new URL(original, location);

                        // A bitly.com warning page carries the real target in its "url" parameter
                        if ("bitly.com".equals(target.getHost()) && "/a/warning".equals(target.getPath())) {
                            String query = target.getQuery();
                            String value = null;
                            if (query != null) {
                                String paramName = URLEncoder.encode("url", app.net.UrlEncoding.CHARSET);
                                int len = query.length();
                                int ptr = 0;

                                while (true) {
                                    int ind = query.indexOf('&', ptr);
                                    int sepIndex = (ind != -1) ? ind : len;

                                    int equalsIndex = query.indexOf('=', ptr);
                                    // An '=' beyond the next '&' belongs to a later pair, so the
                                    // name ends at the separator.
                                    if (equalsIndex > sepIndex || equalsIndex == -1) {
                                        equalsIndex = sepIndex;
                                    }

                                    if (equalsIndex - ptr == paramName.length()
                                            && query.regionMatches(ptr, paramName, 0, paramName.length())) {
                                        if (equalsIndex == sepIndex) {
                                            value = "";
                                        } else {
                                            value = query.substring(equalsIndex + 1, sepIndex);
                                            value = URLDecoder.decode(value, app.net.UrlEncoding.CHARSET);
                                        }
                                        break;
                                    }

                                    if (ind == -1) {
                                        break;
                                    }
                                    ptr = ind + 1;
                                }
                            }
                            if (value != null) {
                                target = new URL(original, value);
                            }
                        }
                    }

                    // A missing Location, a scheme other than http or https, or a sixth redirect
                    // (the count reaches 5 after five hops) ends in an IOException.
                    if (target == null ||
                            (!target.getProtocol().equals("http") && !target.getProtocol().equals("https")) ||
                            redirectCount >= 5) {
                        throw new IOException("Illegal URL redirect");
                    } else {
                        conn = openConnection(target);
                        conn.setIfModifiedSince(ifModifiedSince);
                        redirected = true;
                        redirectCount++;
                    }
                }
            }
        } while (redirected);

        return conn;
    }

    /**
     * Reads the whole file into memory, and the stream is closed even when reading fails.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            copy(is, outputStream);
            return outputStream.toByteArray();
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Returns the timestamp the caller should keep: the given one when cancelled before the
     * request, on a 304 or when cancelled mid-copy, and otherwise the response's Last-Modified,
     * which HttpURLConnection reports as 0 without that header. A cancelled copy leaves a partly
     * written file.
     */
    public static long downloadIfModifiedCancellable(
            File file,
            URL url,
            final long ifModifiedSince,
            CancelSignal cancelSignal) throws IOException {
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        long resIfModifiedSince = ifModifiedSince;

        try {
            connection = (HttpURLConnection) openConnection(url);

            if (cancelSignal.isStopped())
                return ifModifiedSince;

            connection.setIfModifiedSince(ifModifiedSince);
            connection = (HttpURLConnection) followRedirects(connection);

            is = connection.getInputStream();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return ifModifiedSince;
            }

            // The file is opened only after the 304 check, so an unchanged resource leaves the
            // existing file as it was.
            os = new FileOutputStream(file);

            byte[] bytes = new byte[4096];
            int read;
            while (!cancelSignal.isStopped() && (read = is.read(bytes)) != -1) {
                os.write(bytes, 0, read);
            }

            // Checked again because the loop may have ended on a stop request rather than at end
            // of stream.
            resIfModifiedSince = cancelSignal.isStopped() ? ifModifiedSince : connection.getLastModified();

            return resIfModifiedSince;
        } finally {
            // Only the last connection returned by followRedirects is open here, because earlier
            // hops were disconnected inside it.
            if (connection != null)
                connection.disconnect();
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    /**
     * Empties a directory but keeps the directory itself, stopping at the first entry that can't
     * be removed; null, a plain file or an unreadable directory gives false, since list() returns
     * null for them.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null)
            return false;

        String[] children = file.list();
        if (children == null)
            return false;

        for (int i = 0; i < children.length; i++) {
            File child = new File(file, children[i]);
            // Precedence groups this as (a directory whose contents fail to delete) or (the entry
            // itself fails to delete), so each subdirectory is emptied before its own delete.
            if (child.isDirectory() && !deleteRecursively(child) || !child.delete()) {
                return false;
            }
        }
        return true;
    }

    public static void closeQuietly(Closeable c) {
        try {
            if (c != null)
                c.close();
        } catch (IOException ignored) {
        }
    }

    public static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] bytes = new byte[4096];
        int read;
        while ((read = is.read(bytes)) != -1) {
            os.write(bytes, 0, read);
        }
    }

    /**
     * Allows 20 s to connect and 40 s per read; user info "a:b" in the URL becomes "Authorization:
     * Basic YTpi".
     */
    public static URLConnection openConnection(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(40000);

        String userAgent = null;
        if (!StringUtils.isEmpty(userAgent)) {
            connection.setRequestProperty("User-Agent", userAgent);
        }

        String userInfo = url.getUserInfo();
        if (userInfo != null) {
            connection.setRequestProperty(
                    "Authorization",
                    "Basic " + Base64.encode(userInfo.getBytes()));
        }
        return connection;
    }

    public static BufferedInputStream openInputStream(URL url) throws IOException {
        URLConnection connection = followRedirects(openConnection(url));
        return new BufferedInputStream(new streams.InputStreamWrapper(connection.getInputStream()));
    }

    /**
     * Leaves redirects to HttpURLConnection's default following and skips the time check when
     * ifModifiedSince is 0 or less. Returns false only on a 304; otherwise it copies the body and
     * stamps the file with the server's Last-Modified, which is 0 when that header is missing.
     */
    public static boolean downloadIfNewer(File file, URL url, long ifModifiedSince) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) openConnection(url);

        if (ifModifiedSince > 0) {
            connection.setIfModifiedSince(ifModifiedSince);
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                connection.disconnect();
                return false;
            }
        }
        InputStream is = null;
        OutputStream os = null;

        try {
            is = connection.getInputStream();
            os = new FileOutputStream(file);
            copy(is, os);
        } finally {
            closeQuietly(os);
            closeQuietly(is);
        }

        file.setLastModified(connection.getLastModified());

        return true;
    }

    public static long downloadIfModified(File file, URL url, long ifModifiedSince) throws IOException {
        return downloadIfModifiedCancellable(file, url, ifModifiedSince, NEVER_STOPPED);
    }
}
