package app.context;

import kotlin.jvm.functions.Function2;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared empty chain: lookups return null, removal returns itself, plus returns the other chain,
 * fold returns the initial value.
 */
public final class EmptyContext implements ContextChain, Serializable {
    public static final EmptyContext instance = new EmptyContext();

    @Override
    public final ContextChain minusKey(Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @Override
    public final Element get(Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @Override
    public final Object fold(Object obj, Function2 function2) {
        return obj;
    }

    /**
     * Equality is by identity; the hash is fixed at 0.
     */
    public final int hashCode() {
        return 0;
    }

    @Override
    public final ContextChain plus(ContextChain context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context;
    }

    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
