package player.progress;

/**
 * Gives each thread its own TimeFormatter, because a formatter reuses a single text buffer across
 * calls.
 */
final class LocalStateFactory extends ThreadLocal<TimeFormatter> {
    @Override
    protected TimeFormatter initialValue() {
        return new TimeFormatter();
    }
}
