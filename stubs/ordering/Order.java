// Stand-in for the plugin library's item comparator, under the name the app calls.
package ordering;

import java.util.Comparator;

/**
 * Orders an entry's items by their natural order; kind only names which of the library's
 * comparators this is.
 */
public final class Order implements Comparator {
    public Order(int kind) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return ((Comparable) obj).compareTo(obj2);
    }
}
