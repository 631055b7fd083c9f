package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The default source: each draw goes to the calling thread's own generator, so threads never
 * contend for one.
 */
final class ThreadLocalRandomSource extends JavaRandomSource {
    @Override
    public final Random createRandom() {
        return ThreadLocalRandom.current();
    }
}
