// Stand-in for the text recognizer's task runner: runs a job on an executor and completes a task with its outcome.
package tasks;

import cancellation.CancelToken;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class TaskRunner {

    public PendingTask run(Executor executor, Callable<?> job, CancelToken token) {
        TaskSource source = new TaskSource();
        executor.execute(() -> {
            try {
                source.setResult(job.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.task;
    }
}
