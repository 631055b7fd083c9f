package ads.client;

/**
 * The first of the client's shared services (app.ads2.ServiceHolder); it keeps no state of its
 * own.
 */
public final class AdSettingsService {
}
