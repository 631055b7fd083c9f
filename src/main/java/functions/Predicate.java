package functions;

/**
 * A test on a value.
 */
public interface Predicate<T> {
    boolean apply(T value);
}
