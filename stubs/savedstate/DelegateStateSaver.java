// Stand-in for the AppCompat activity's saved-state provider (the delegate's state), under the name the app calls.
package savedstate;

import android.app.Activity;
import android.os.Bundle;

public final class DelegateStateSaver {
    public DelegateStateSaver(Activity activity) {
    }

    public Bundle saveState() {
        // A plain Activity has no AppCompat delegate, so its saved state is empty.
        return new Bundle();
    }
}
