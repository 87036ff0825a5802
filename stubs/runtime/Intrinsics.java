// Stand-in for the Kotlin runtime's null and equality checks (kotlin.jvm.internal.Intrinsics), under the name the app calls.
package runtime;

import kotlin.UninitializedPropertyAccessException;

public final class Intrinsics {
    public static void checkNotNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNullParameter(Object obj, String paramName) {
        if (obj == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    public static void checkNotNullExpressionValue(Object obj, String expression) {
        if (obj == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static boolean areEqual(Object obj, Object obj2) {
        return obj == null ? obj2 == null : obj.equals(obj2);
    }

    /**
     * Always throws; callers follow it with "throw null" only to end the branch.
     */
    public static void throwUninitializedPropertyAccessException(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }
}
