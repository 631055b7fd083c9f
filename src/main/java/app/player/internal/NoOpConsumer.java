/*
 * A shared Consumer that accepts any value, null included, and does nothing with it.
 */
package app.player.internal;

import androidx.core.util.Consumer;

public final class NoOpConsumer implements Consumer {

    public static final NoOpConsumer instance = new NoOpConsumer();

    private NoOpConsumer() {}

    @Override
    public final void accept(Object obj) {
    }
}
