// Stand-in for the task library's completion source: completes its task once, with a result or a failure.
package tasks;

public class TaskSource {
    public final PendingTask task = new PendingTask();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
