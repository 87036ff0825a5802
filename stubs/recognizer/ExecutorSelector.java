// Stand-in for the text recognizer's executor choice: recognitions run on a background pool.
package recognizer;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public final class ExecutorSelector {
    private final Executor background = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "text-recognition");
        thread.setDaemon(true);
        return thread;
    });

    public final Supplier<Executor> executorProvider = () -> background;
}
