/*
 * An entry that can stand alone as a chain; getKey gives the Key under which chains hold and look
 * it up.
 */
package app.context;

/**
 * A chain entry that is itself a one-entry chain, found by its key.
 */
public interface Element extends ContextChain {
    Key getKey();
}
