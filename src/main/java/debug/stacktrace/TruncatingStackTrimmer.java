/*
 * Cuts a stack trace longer than 1024 frames down to exactly 1024 by keeping its first 512 and
 * last 512 frames and dropping the middle.
 */
package debug.stacktrace;

public final class TruncatingStackTrimmer implements StackTraceTrimmer {
  private final int maxDepth;

  public TruncatingStackTrimmer() {
    this.maxDepth = 1024;
  }

  @Override
  public final StackTraceElement[] trim(final StackTraceElement[] elements) {
    if (elements.length <= maxDepth) return elements;
    final int frontSize = maxDepth / 2;
    final int backSize = maxDepth - frontSize;
    final StackTraceElement[] truncatedFrames = new StackTraceElement[maxDepth];
    // For 3000 frames, indices 0 to 511 fill slots 0 to 511, and indices 2488 to 2999 fill slots
    // 512 to 1023.
    System.arraycopy(elements, 0, truncatedFrames, 0, backSize);
    System.arraycopy(elements, elements.length - frontSize, truncatedFrames, backSize, frontSize);
    return truncatedFrames;
  }
}
