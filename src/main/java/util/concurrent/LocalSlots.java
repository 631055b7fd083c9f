/*
 * Exposes a DEFAULT_SLOT constant, fixed at 0 when the class loads, and builds four ThreadLocal
 * objects during loading.
 */
package util.concurrent;

public final class LocalSlots {
  public static final int DEFAULT_SLOT;

  static {
    final ThreadLocal[] slots = new ThreadLocal[4];
    for (int i = 0, slotsLength = slots.length; i < slotsLength; i++) {
      slots[i] = new ThreadLocal();
    }
    DEFAULT_SLOT = 0;
  }
}
