package events;

/**
 * Work that waits for the next media to open: it runs once, on the first Opening posted on the
 * bus it was made with, and then leaves the bus.
 */
public abstract class ControllerTask implements PlaybackListener {
    private final PlayerEventBus bus;

    protected ControllerTask(PlayerEventBus bus) {
        this.bus = bus;
        bus.addListener(this);
    }

    protected abstract void execute();

    @Override
    public final void onStateChanged(PlayerState state) {
        if (state == PlayerState.Opening) {
            bus.removeListener(this);
            execute();
        }
    }
}
