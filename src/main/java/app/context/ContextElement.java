package app.context;

import kotlin.jvm.functions.Function2;

import widget.ContextElements;

/**
 * A single element acts as a one-entry chain keyed by its own key.
 */
public abstract class ContextElement implements Element {
    public final Key key;

    public ContextElement(Key key) {
        this.key = key;
    }

    @Override
    public ContextChain minusKey(Key key) {
        return ContextElements.minusKey(this, key);
    }

    @Override
    public Element get(Key key) {
        return ContextElements.get(this, key);
    }

    @Override
    public final Key getKey() {
        return this.key;
    }

    /**
     * Fold calls the function once, passing this element with the accumulator.
     */
    @Override
    public final Object fold(Object obj, Function2 function2) {
        return function2.invoke(obj, this);
    }

    @Override
    public final ContextChain plus(ContextChain context) {
        return ContextElements.plus(this, context);
    }
}
