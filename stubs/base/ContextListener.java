// Stand-in for the AppCompat activity's context-available listener, under the name the app calls.
package base;

import android.app.Activity;
import android.content.Context;

public final class ContextListener {
    public final Activity activity;

    public ContextListener(Activity activity) {
        this.activity = activity;
    }

    public void onContextAvailable(Context context) {
        // The listener would set up the AppCompat delegate; a plain Activity has none, so there is
        // nothing to install.
    }
}
