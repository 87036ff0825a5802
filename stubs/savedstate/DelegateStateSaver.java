// Stand-in for the AppCompat activity's saved-state provider (the delegate's state), under the name the app calls.
package savedstate;

import android.app.Activity;

/** A plain Activity has no AppCompat delegate, so there is no delegate state to save. */
public final class DelegateStateSaver {
    public DelegateStateSaver(Activity activity) {
    }
}
