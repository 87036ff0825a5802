// Stand-in for the text recognizer's factory component: its recognizers and the executor they run on.
package recognizer;

public final class RecognizerFactory {
    public final RecognizerCache recognizerCache = new RecognizerCache();
    public final ExecutorSelector executorSelector = new ExecutorSelector();
}
