/*
 * A chain node pairing one element with the chain to its left. Nodes are never changed, so
 * minusKey and plus return either new nodes or this one, and untouched tails are shared. get
 * searches from this element leftwards, while fold starts at the far left and ends with this
 * element.
 */
package app.context;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import widget.ContextElements;

/**
 * An element joined onto the rest of a chain; the element is searched first.
 */
public final class JoinedContext implements ContextChain {
    public final Element element;
    public final ContextChain left;

    public JoinedContext(Element element, ContextChain left) {
        Intrinsics.checkNotNullParameter(element, "element");
        Intrinsics.checkNotNullParameter(left, "left");
        this.element = element;
        this.left = left;
    }

    @Override
    public final Element get(Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Walks the left links in a loop rather than recursing, so a long chain uses no extra
        // stack; the first left that is not a JoinedContext answers the lookup itself.
        JoinedContext current = this;
        while (true) {
            Element found = current.element.get(key);
            if (found != null) {
                return found;
            }
            ContextChain next = current.left;
            if (!(next instanceof JoinedContext)) {
                return next.get(key);
            }
            current = (JoinedContext) next;
        }
    }

    @Override
    public final ContextChain minusKey(Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (this.element.get(key) != null) {
            return this.left;
        }
        ContextChain newLeft = this.left.minusKey(key);
        // A left side that is unchanged comes back as the same object, so this node is returned as
        // it is.
        if (newLeft == this.left) {
            return this;
        }
        // When the left side shrinks to EmptyContext.instance, the node collapses to its bare
        // element, which is itself a chain, rather than pairing that element with an empty left.
        return newLeft == EmptyContext.instance ? this.element : new JoinedContext(this.element, newLeft);
    }

    /**
     * Folds the left part first, then this element.
     */
    @Override
    public final Object fold(Object obj, Function2 function2) {
        return function2.invoke(this.left.fold(obj, function2), this.element);
    }

    @Override
    public final ContextChain plus(ContextChain context) {
        return ContextElements.plus(this, context);
    }

    public final String toString() {
        return "[" + ((String) fold("", ContextMerger.stringJoiner)) + "]";
    }
}
