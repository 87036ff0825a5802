// Stand-in for the text recognizer's detector: holds the recognizer and what a recognition runs with.
package com.google.mlkit.vision.text.internal;

import cancellation.CancelSource;

import recognizer.Recognizer;

import recognizeroptions.RecognizerOptions;

import tasks.TaskRunner;

import telemetry.TelemetryLogger;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class zzn {
    /** Whether the detector is closed. */
    public final AtomicBoolean a = new AtomicBoolean(false);
    /** Runs recognitions. */
    public final TaskRunner b = new TaskRunner();
    /** Its cancellation token is handed to each recognition. */
    public final CancelSource c = new CancelSource();
    /** The executor recognitions run on. */
    public final Executor d;
    /** The recognizer. */
    public final Recognizer e;
    /** Where recognitions are logged. */
    public final TelemetryLogger f;

    public zzn(Recognizer recognizer, Executor executor, TelemetryLogger logger, RecognizerOptions options) {
        this.e = recognizer;
        this.d = executor;
        this.f = logger;
    }
}
