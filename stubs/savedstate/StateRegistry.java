// Stand-in for androidx.savedstate's SavedStateRegistry, under the name the app calls.
package savedstate;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StateRegistry {
    private final Map<String, DelegateStateSaver> providers = new LinkedHashMap<>();

    public void registerProvider(String key, DelegateStateSaver provider) {
        providers.put(key, provider);
    }

    /** Each provider's state goes into the activity's saved bundle under its key. */
    public void performSave(Bundle outState) {
        for (Map.Entry<String, DelegateStateSaver> entry : providers.entrySet()) {
            outState.putBundle(entry.getKey(), entry.getValue().saveState());
        }
    }
}
