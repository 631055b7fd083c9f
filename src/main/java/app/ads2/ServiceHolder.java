/*
 * Holds one AdSettingsService, one AdRequestService and one AdUtilityService per class loader.
 * They are created together in the static initializer when the class is first initialized. Every
 * getter returns that same shared instance on each call, so nothing here creates them lazily or
 * replaces them.
 */
package app.ads2;

import ads.client.AdRequestService;
import ads.client.AdSettingsService;
import ads.client.AdUtilityService;

public final class ServiceHolder {
  /**
   * Assigned once in the static block, before any getter can run.
   */
  private static final ServiceHolder instance;
  private final AdSettingsService firstService;
  private final AdRequestService secondService;
  private final AdUtilityService thirdService;

  static {
    instance = new ServiceHolder();
  }

  protected ServiceHolder() {
    AdSettingsService unmuteService = new AdSettingsService();
    AdRequestService loadAdService = new AdRequestService();
    AdUtilityService showAdService = new AdUtilityService();
    this.firstService = unmuteService;
    this.secondService = loadAdService;
    this.thirdService = showAdService;
  }

  public static AdSettingsService getFirstService() {
    return instance.firstService;
  }

  public static AdRequestService getSecondService() {
    return instance.secondService;
  }

  public static AdUtilityService getThirdService() {
    return instance.thirdService;
  }
}
