// Stand-in for the AppCompat activity's context-available listener, under the name the app calls.
package base;

import android.app.Activity;

/** The listener would set up the AppCompat delegate; a plain Activity has none, so it does nothing. */
public final class ContextListener {
    public ContextListener(Activity activity) {
    }
}
