// Stand-in for the app-registry entry point of the push SDK: gives its parts the application context they work in.
package core;

import android.app.ActivityThread;
import android.content.Context;

public final class AppRegistry {
    private static final AppRegistry INSTANCE = new AppRegistry();

    public static AppRegistry getInstance() {
        return INSTANCE;
    }

    /** The running application, as the SDK's start-up provider would have recorded it. */
    public Context context() {
        return ActivityThread.currentApplication();
    }
}
