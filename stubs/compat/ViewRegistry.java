// Stand-in for androidx.core's ViewCompat view map, under the name the app reads.
package compat;

import java.util.WeakHashMap;

public final class ViewRegistry {
    public static final WeakHashMap viewMap = new WeakHashMap();

    private ViewRegistry() {
    }
}
