// Stand-in for the text recognizer's per-options cache: one recognizer for each set of options.
package recognizer;

import recognizeroptions.RecognizerOptions;

import java.util.concurrent.ConcurrentHashMap;

public final class RecognizerCache {
    private final ConcurrentHashMap<RecognizerOptions, Recognizer> recognizers = new ConcurrentHashMap<>();

    public Object get(RecognizerOptions options) {
        return recognizers.computeIfAbsent(options, Recognizer::new);
    }
}
