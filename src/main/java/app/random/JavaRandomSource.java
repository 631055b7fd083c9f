package app.random;

import java.util.Random;

/**
 * {@link Random2} implementation that delegates to Java [Random] implementation.
 */
public abstract class JavaRandomSource extends Random2 {

    /**
     * Called on every draw, so whether draws share one Random depends only on the subclass.
     */
    public abstract Random createRandom();

    @Override
    public final int nextInt2() {
        return createRandom().nextInt();
    }
}
