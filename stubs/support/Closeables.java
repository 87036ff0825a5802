// Stand-in for the Kotlin runtime's closeFinally (used by Closeable.use), under the name the app calls.
package support;

import java.io.Closeable;
import java.io.IOException;

public final class Closeables {
    /**
     * Closes the stream. With a cause given, a failure to close is added to it as suppressed
     * instead of being thrown.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable th) {
            cause.addSuppressed(th);
        }
    }
}
