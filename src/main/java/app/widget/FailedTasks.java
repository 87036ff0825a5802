/*
 * Fails a fresh TaskSource before handing out its task, so callers get a task that is already
 * complete with that exception.
 */
package app.widget;

import tasks.PendingTask;
import tasks.TaskSource;

/** Tasks that have already failed, for work refused before it starts. */
public final class FailedTasks {

    public static PendingTask of(Exception exception) {
        TaskSource source = new TaskSource();
        source.setException(exception);
        return source.task;
    }
}
