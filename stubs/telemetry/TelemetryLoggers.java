// Stand-in for the vision SDK's telemetry loggers: one logger a name.
package telemetry;

public final class TelemetryLoggers {

    public static TelemetryLogger forName(String name) {
        return new TelemetryLogger(name);
    }
}
