package util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import app.epg2.XmltvParser;
import xmltv.XmltvReader;

/**
 * Helpers for provider queries, equality and guide documents.
 */
public final class ResourceUtils {
    /**
     * SQLite allows 999 bound arguments; batches stay below that.
     */
    private static final int MAX_ARGS = 990;

    private ResourceUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        return ObjectUtils.areEqual(a, b);
    }

    /**
     * Comma-separated "?" placeholders for an IN clause; 3 gives "?,?,?".
     */
    public static String makePlaceholders(int count) {
        if (count <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(count * 2 - 1);
        sb.append('?');
        for (int i = 1; i < count; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }

    /**
     * Applies the same values to every row whose _id is listed, in batches of at most 990 ids.
     */
    public static int bulkUpdateByIds(ContentResolver resolver, Uri uri, ContentValues values,
                                      long[] ids) {
        int updated = 0;
        for (int index = 0; index < ids.length; index += MAX_ARGS) {
            int count = Math.min(MAX_ARGS, ids.length - index);
            String[] args = new String[count];
            for (int i = 0; i < count; i++) {
                args[i] = String.valueOf(ids[index + i]);
            }
            updated += resolver.update(uri, values, "_id IN (" + makePlaceholders(count) + ")", args);
        }
        return updated;
    }

    /**
     * Reads an XMLTV document into the parser, preferring texts in the given language.
     */
    public static void parseXml(InputStream input, XmltvParser parser, String language)
            throws ParserConfigurationException, SAXException, IOException {
        XmltvReader.read(input, parser, language);
    }
}
