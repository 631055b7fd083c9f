package app.epg.file;

/**
 * Kinds of files of a JTV guide: a channel's .ndx index and its .pdt title data.
 */
public final class EpgFileTypes {
    public static final int DEFAULT_TYPE = 0;
    public static final int INDEX = 1;
    public static final int DATA = 2;

    private EpgFileTypes() {
    }

    static String extension(int type) {
        return type == INDEX ? ".ndx" : type == DATA ? ".pdt" : ".bin";
    }
}
