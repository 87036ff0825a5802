package app.context;

/**
 * Identifies an element in a context chain.
 */
public interface Key {
}
