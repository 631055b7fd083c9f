package executor;

final class ExceptionPassthroughHandler extends ExceptionHandlerBase {
    public ExceptionPassthroughHandler(MediatorSourceObserver mediatorSourceObserver) {
        super(mediatorSourceObserver);
    }

    @Override
    public final boolean handleException(Throwable th) {
        // Always reports the throwable as not handled by this handler.
        return false;
    }
}
