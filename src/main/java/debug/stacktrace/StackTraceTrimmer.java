package debug.stacktrace;

/**
 * Shortens a stack trace; a trace that is short enough comes back unchanged.
 */
public interface StackTraceTrimmer {
  StackTraceElement[] trim(StackTraceElement[] trace);
}
