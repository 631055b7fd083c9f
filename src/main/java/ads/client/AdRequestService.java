package ads.client;

/**
 * The second of the client's shared services (app.ads2.ServiceHolder); it keeps no state of its
 * own.
 */
public final class AdRequestService {
}
