// Stand-in for the task library's main-thread executor: posts each command to the main Looper.
package tasks;

import android.os.Handler;
import android.os.Looper;

public final class MainExecutors {
    public static final CallbackExecutor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);
}
