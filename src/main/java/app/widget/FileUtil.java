/*
 * Holds static file helpers only; the private constructor keeps the class from being instantiated.
 */
package app.widget;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtil {
    private FileUtil() {
    }

    /** The whole file as UTF-8 text. */
    public static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Rethrown unchecked, so callers declare nothing; inside ApiClient's runCatching
            // blocks it becomes a failed result.
            throw new UncheckedIOException(e);
        }
    }
}
