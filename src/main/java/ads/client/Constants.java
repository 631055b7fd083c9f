/*
 * Holds a single int constant, FLAG_NONE, which the static initializer sets to 0.
 */
package ads.client;

import java.util.logging.Logger;

final class Constants {

  /** Null constructor: no instantiation. */
  private Constants() {
  }

  public static final int FLAG_NONE;

  static {
    FLAG_NONE = 0;
    Logger.getLogger(Constants.class.getName());
  }

}
