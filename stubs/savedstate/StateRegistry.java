// Stand-in for androidx.savedstate's SavedStateRegistry, under the name the app calls.
package savedstate;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StateRegistry {
    private final Map<String, DelegateStateSaver> providers = new LinkedHashMap<>();

    /**
     * A key that is already registered is silently replaced here, whereas SavedStateRegistry
     * throws IllegalArgumentException.
     */
    public void registerProvider(String key, DelegateStateSaver provider) {
        providers.put(key, provider);
    }
}
