// Stand-in for the vision SDK's telemetry logger: writes its events to the Android log under its name.
package telemetry;

import android.util.Log;

public final class TelemetryLogger {
    public final String name;

    public TelemetryLogger(String name) {
        this.name = name;
    }

    public void log(String event) {
        Log.i(name, event);
    }
}
