// Stand-in for the text recognizer's detector: holds the recognizer and what a recognition runs with.
package com.google.mlkit.vision.text.internal;

import cancellation.CancelSource;

import recognizer.Recognizer;

import recognizeroptions.RecognizerOptions;

import tasks.TaskRunner;

import telemetry.TelemetryLogger;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class TextRecognizerImpl {
    /** Whether the detector is closed. */
    public final AtomicBoolean closed = new AtomicBoolean(false);
    /** Runs recognitions. */
    public final TaskRunner taskRunner = new TaskRunner();
    /** Its cancellation token is handed to each recognition. */
    public final CancelSource cancellationSource = new CancelSource();
    /** The executor recognitions run on. */
    public final Executor executor;
    /** The recognizer. */
    public final Recognizer recognizer;
    /** Where recognitions are logged. */
    public final TelemetryLogger logger;

    public TextRecognizerImpl(Recognizer recognizer, Executor executor, TelemetryLogger logger, RecognizerOptions options) {
        this.recognizer = recognizer;
        this.executor = executor;
        this.logger = logger;
    }
}
