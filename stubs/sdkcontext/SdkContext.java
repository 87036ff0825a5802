// Stand-in for the vision SDK's component registry: one instance of each component class, made when first asked for.
package sdkcontext;

import java.util.concurrent.ConcurrentHashMap;

public final class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();

    private final ConcurrentHashMap<Class<?>, Object> components = new ConcurrentHashMap<>();

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public Object get(Class<?> type) {
        return components.computeIfAbsent(type, t -> {
            try {
                return t.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
