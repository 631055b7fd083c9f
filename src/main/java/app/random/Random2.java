package app.random;

import java.io.Serializable;

/**
 * Source of random data.
 */
public abstract class Random2 {

    /** Returns the next random `Int` value. */
    public abstract int nextInt2();

    /** Delegates to the instance returned by {@link #getDefault()}. */
    public static final class DefaultRandom extends Random2 implements Serializable {

        @Override
        public final int nextInt2() {
            return getDefault().nextInt2();
        }
    }

    public static final DefaultRandom DEFAULT_INSTANCE = new DefaultRandom();

    /**
     * Assigned once during class initialization and returned as is by getDefault().
     */
    private static final Random2 defaultImpl = new ThreadLocalRandomSource();

    public static final Random2 getDefault() {
        return defaultImpl;
    }

}
