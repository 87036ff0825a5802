package app.context;

import kotlin.jvm.functions.Function2;

/**
 * Chain of elements that are looked up, removed and merged by key.
 */
public interface ContextChain {
    ContextChain minusKey(Key key);

    Element get(Key key);

    Object fold(Object obj, Function2 function2);

    ContextChain plus(ContextChain context);
}
