/*
 * Value object answering Cast.ApplicationConnectionResult: the constructor stores status,
 * application metadata, session id, application status and launched flag in final fields, and each
 * getter returns its field unchanged. The last four values have the same types and order as the
 * arguments of onApplicationConnected, so that callback's arguments fit one result.
 */
package cast;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.api.Status;

public final class CastSessionResult implements Cast.ApplicationConnectionResult {
    private final Status status;
    private final ApplicationMetadata applicationMetadata;
    private final String sessionId;
    private final String applicationStatus;
    private final boolean wasLaunched;

    public CastSessionResult(Status status, ApplicationMetadata applicationMetadata, String sessionId, String applicationStatus, boolean wasLaunched) {
        this.status = status;
        this.applicationMetadata = applicationMetadata;
        this.sessionId = sessionId;
        this.applicationStatus = applicationStatus;
        this.wasLaunched = wasLaunched;
    }

    @Override
    public final String getApplicationStatus() {
        return applicationStatus;
    }

    @Override
    public final boolean getWasLaunched() {
        return wasLaunched;
    }

    @Override
    public final String getSessionId() {
        return sessionId;
    }

    @Override
    public final ApplicationMetadata getApplicationMetadata() {
        return applicationMetadata;
    }

    @Override
    public final Status getStatus() {
        return status;
    }
}
