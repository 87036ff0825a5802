// Stand-in for the Kotlin runtime's failed-result holder (Result.Failure), under the name the app calls.
package result;

public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
