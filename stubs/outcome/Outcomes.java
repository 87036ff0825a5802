// Stand-in for the Kotlin runtime's Result.exceptionOrNull, under the name the app calls.
package outcome;

import result.Failure;

public final class Outcomes {

    /**
     * Only this stub's Failure counts, so a value of Kotlin's own Result.Failure gives null here.
     */
    public static Throwable errorOf(Object value) {
        return value instanceof Failure ? ((Failure) value).exception : null;
    }
}
