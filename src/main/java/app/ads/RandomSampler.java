/*
 * Offers a flag constant of 0 and shouldSample, which returns true for about one call in five.
 */
package app.ads;

import java.util.Random;

public final class RandomSampler {
  public static final int DEFAULT_FLAG;
  private static final Random random = new Random();

  public static boolean shouldSample() {
    return random.nextInt(5) == 0;
  }

  static {
    DEFAULT_FLAG = 0;
  }
}
