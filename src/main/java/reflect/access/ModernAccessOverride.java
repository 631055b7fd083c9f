package reflect.access;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Sets the accessible flag through sun.misc.Unsafe where the platform allows it, which also works
 * where setAccessible is refused; otherwise falls back to setAccessible.
 */
final class ModernAccessOverride extends AccessOverride {
  private static final Object unsafe = loadUnsafe();
  private static final Field overrideField = loadOverrideField();

  @Override
  public void makeAccessible(AccessibleObject object) {
    if (unsafe != null && overrideField != null) {
      try {
        Class<?> unsafeClass = unsafe.getClass();
        long offset = (Long) unsafeClass.getMethod("objectFieldOffset", Field.class)
            .invoke(unsafe, overrideField);
        Method putBoolean =
            unsafeClass.getMethod("putBoolean", Object.class, long.class, boolean.class);
        putBoolean.invoke(unsafe, object, offset, true);
        return;
      } catch (Exception ignored) {
        // Falls through to the plain call below.
      }
    }
    object.setAccessible(true);
  }

  private static Object loadUnsafe() {
    try {
      Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
      field.setAccessible(true);
      return field.get(null);
    } catch (Exception e) {
      return null;
    }
  }

  private static Field loadOverrideField() {
    try {
      return AccessibleObject.class.getDeclaredField("override");
    } catch (NoSuchFieldException e) {
      return null;
    }
  }
}
