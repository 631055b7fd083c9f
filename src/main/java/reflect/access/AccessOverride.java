/*
 * Picks one implementation when the class loads and shares it through getInstance. The legacy
 * version is used below SDK level 9, and the modern one otherwise.
 */
package reflect.access;

import platform.AndroidVersion;

import java.lang.reflect.AccessibleObject;

public abstract class AccessOverride {
  private static final AccessOverride instance;

  public static AccessOverride getInstance() {
    return instance;
  }

  static {
    final int sdkInt = AndroidVersion.getSdkInt();
    instance = sdkInt < 9
        ? new LegacyAccessOverride() : new ModernAccessOverride();
  }

  public abstract void makeAccessible(AccessibleObject object);
}
