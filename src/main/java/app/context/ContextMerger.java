package app.context;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContextMerger extends Lambda implements Function2 {
    /**
     * Mode 0 joins element strings: "" plus A gives "A", then "A" plus B gives "A, B".
     */
    public static final ContextMerger stringJoiner = new ContextMerger(2, 0);
    public static final ContextMerger contextMerger = new ContextMerger(2, 1);
    public final int mode;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                String str = (String) obj;
                Element element = (Element) obj2;
                Intrinsics.checkNotNullParameter(str, "acc");
                return str.length() == 0 ? element.toString() : str + ", " + element;
            default:
                ContextChain context = (ContextChain) obj;
                Element element2 = (Element) obj2;
                Intrinsics.checkNotNullParameter(context, "acc");
                // Removing the element's key first makes the new element replace any existing one
                // with the same key.
                ContextChain minusKey = context.minusKey(element2.getKey());
                EmptyContext emptyContext = EmptyContext.instance;
                // If nothing else remains, the element alone is the result, without a wrapper.
                if (minusKey == emptyContext) {
                    return element2;
                }
                InterceptorKey interceptorKey = InterceptorKey.instance;
                Interceptor interceptor = (Interceptor) minusKey.get(interceptorKey);
                if (interceptor == null) {
                    return new JoinedContext(element2, minusKey);
                }
                // Keep the interceptor outermost so it is found first.
                ContextChain minusKey2 = minusKey.minusKey(interceptorKey);
                return minusKey2 == emptyContext ? new JoinedContext(interceptor, element2) : new JoinedContext(interceptor, new JoinedContext(element2, minusKey2));
        }
    }

    public ContextMerger(int i, int i2) {
        super(i);
        this.mode = i2;
    }
}
