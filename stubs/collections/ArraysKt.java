// Stand-in for the Kotlin runtime's array helpers (asList), under the name the app calls.
package collections;

import java.util.Arrays;
import java.util.List;

public final class ArraysKt {
    /**
     * A fixed-size list view of the array.
     */
    public static List b(Object[] objArr) {
        return Arrays.asList(objArr);
    }
}
