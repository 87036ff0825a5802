// Stand-in for the Kotlin runtime's collectionSizeOrDefault, under the name the app calls.
package collections;

import java.util.Collection;

public final class IterablesKt {
    /**
     * The size of a collection, or 10 for any other iterable.
     */
    public static int c(Iterable iterable) {
        if (iterable instanceof Collection) {
            return ((Collection) iterable).size();
        }
        return 10;
    }
}
