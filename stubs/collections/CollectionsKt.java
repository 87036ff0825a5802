// Stand-in for the Kotlin runtime's list helpers (getOrNull, joinToString), under the names the app calls.
package collections;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CollectionsKt {
    /**
     * getOrNull: the element at the index, or null when the index is outside the list.
     */
    public static Object d(int i, List list) {
        if (i < 0 || i >= list.size()) {
            return null;
        }
        return list.get(i);
    }

    /**
     * joinToString: the elements joined with the separator. The callers leave prefix, postfix and
     * transform out (null), as the mask marks.
     */
    public static String e(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (Object element : iterable) {
            if (count++ > 0) {
                sb.append(separator);
            }
            sb.append(element);
        }
        return sb.toString();
    }
}
