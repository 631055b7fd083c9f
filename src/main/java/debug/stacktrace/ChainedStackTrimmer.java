package debug.stacktrace;

/**
 * <p>
 *   Runs the given {@link StackTraceTrimmer}s in order on the original stack trace, stopping as
 *   soon as a result has at most 1024 frames.
 * </p>
 * <p>
 *   If the stack trace is still larger after running all of them, a
 *   {@link TruncatingStackTrimmer} is applied last.
 * </p>
 */
public final class ChainedStackTrimmer implements StackTraceTrimmer {
  private final StackTraceTrimmer[] trimmers;
  private final TruncatingStackTrimmer fallbackTrimmer;

  public ChainedStackTrimmer(StackTraceTrimmer... trimmers) {
    this.trimmers = trimmers;
    this.fallbackTrimmer = new TruncatingStackTrimmer();
  }

  @Override
  public final StackTraceElement[] trim(StackTraceElement[] trace) {
    if (trace.length <= 1024) return trace;
    StackTraceElement[] newTrace = trace;
    for (StackTraceTrimmer trimmer : trimmers) {
      if (newTrace.length <= 1024) break;
      // Each trimmer gets the original trace, not the previous result, so results never compound
      // and only the latest one counts.
      newTrace = trimmer.trim(trace);
    }
    // The fallback guarantees at most 1024 frames whatever the trimmers returned.
    if (newTrace.length > 1024) {
      newTrace = fallbackTrimmer.trim(newTrace);
    }
    return newTrace;
  }
}
