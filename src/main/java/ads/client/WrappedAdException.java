/*
 * Checked exception that wraps a cause; its message comes from the cause's toString.
 */
package ads.client;

public final class WrappedAdException extends Exception {
   public WrappedAdException(Throwable cause) {
      super(cause);
   }
}
