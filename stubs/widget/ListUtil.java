// Stand-in for the Kotlin runtime's MutableList.sortWith, under the name the app calls.
package widget;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ListUtil {
    public static void sortWith(List list, Comparator comparator) {
        Collections.sort(list, comparator);
    }
}
