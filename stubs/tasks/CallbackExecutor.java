// Stand-in for the task library's listener executor type.
package tasks;

import java.util.concurrent.Executor;

public interface CallbackExecutor extends Executor {
}
