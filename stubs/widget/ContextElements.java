// Stand-in for the Kotlin runtime's default context-element members (get, minusKey, plus), under the name the app calls.
package widget;

import app.context.ContextChain;
import app.context.ContextMerger;
import app.context.Element;
import app.context.EmptyContext;
import app.context.Key;

import kotlin.jvm.internal.Intrinsics;

public final class ContextElements {
    /**
     * The element itself when it has the key, else null.
     */
    public static Element get(Element element, Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Intrinsics.areEqual(element.getKey(), key) ? element : null;
    }

    /**
     * The empty chain when the element has the key, else the element itself.
     */
    public static ContextChain minusKey(Element element, Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Intrinsics.areEqual(element.getKey(), key) ? EmptyContext.instance : element;
    }

    /**
     * Folds each element of the added chain into this one, so an added element replaces one with
     * the same key.
     */
    public static ContextChain plus(ContextChain chain, ContextChain context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context == EmptyContext.instance ? chain : (ContextChain) context.fold(chain, ContextMerger.contextMerger);
    }
}
