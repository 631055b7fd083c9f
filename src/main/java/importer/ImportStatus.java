package importer;

/**
 * Outcomes of a TV guide import as reported in its analytics events, by code: 1 requested,
 * 2 success, 3 cancelled (the worker was stopped), 4 error.
 */
public final class ImportStatus {
    public static final int REQUESTED = 1;
    public static final int SUCCESS = 2;
    public static final int CANCELLED = 3;
    public static final int ERROR = 4;

    private ImportStatus() {
    }

    public static String name(int status) {
        switch (status) {
            case REQUESTED:
                return "requested";
            case SUCCESS:
                return "success";
            case CANCELLED:
                return "cancelled";
            case ERROR:
                return "error";
            default:
                throw new IllegalArgumentException("Unknown import status " + status);
        }
    }
}
