// Stand-in for the Kotlin runtime's mapCapacity, under the name the app calls.
package collections;

public final class MapsKt {
    /**
     * A hash capacity that holds the expected number of entries without rehashing.
     */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            return (int) ((expectedSize / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
}
