package ads.client;

/**
 * Supplies a value when asked; t() is the asking.
 */
public interface TaskSupplier {
    Object t();
}
