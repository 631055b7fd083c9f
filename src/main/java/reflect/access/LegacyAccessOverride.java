package reflect.access;

import java.lang.reflect.AccessibleObject;

/**
 * Makes members accessible through the plain reflection call.
 */
final class LegacyAccessOverride extends AccessOverride {
  @Override
  public void makeAccessible(AccessibleObject object) {
    object.setAccessible(true);
  }
}
