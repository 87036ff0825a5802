// Stand-in for the task library's task: a result or failure to come, told to each listener on its executor.
package tasks;

import listeners.ListenerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PendingTask {
    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    /** The listener gets the result on the executor, at once if the task has already succeeded. */
    public PendingTask addOnSuccessListener(Executor executor, ListenerAdapter listener) {
        return whenComplete(() -> {
            if (exception == null) {
                executor.execute(() -> listener.onEvent(result));
            }
        });
    }

    /** The listener gets the exception on the executor, at once if the task has already failed. */
    public PendingTask addFailureListener(Executor executor, ListenerAdapter listener) {
        return whenComplete(() -> {
            if (exception != null) {
                executor.execute(() -> listener.onEvent(exception));
            }
        });
    }

    private PendingTask whenComplete(Runnable notify) {
        synchronized (this) {
            if (!complete) {
                waiting.add(notify);
                return this;
            }
        }
        notify.run();
        return this;
    }

    /**
     * Completing again here overwrites the outcome, and a null exception means success; the task
     * library throws IllegalStateException on a second completion and rejects a null exception.
     */
    void complete(Object result, Exception exception) {
        List<Runnable> toNotify;
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            complete = true;
            toNotify = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable notify : toNotify) {
            notify.run();
        }
    }
}
