/*
 * A single listener class serves several activity launchers, and kind picks the type of result
 * expected and how it is handled. Permission answers update prefs or start work. The camera
 * capture's picture is run through on-device text recognition, which reports to a
 * DetectionCallback. The file chooser's result answers the WebView callback that AppChromeClient
 * stored. The shared activity fields are read and then cleared here, so each stored request or
 * callback is answered at most once.
 */
package app.files;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;

import androidx.lifecycle.LifecycleOwnerKt;

import app.widget.FailedTasks;

import cancellation.CancelToken;

import com.google.mlkit.vision.text.internal.TextRecognizerImpl;
import com.elvolia.crm.MainActivity;

import coroutines.CoroutineStarter;

import errors.DetectorException;

import images.ScanImage;

import launchers.LaunchResult;
import launchers.ResultListener;

import listeners.ListenerAdapter;

import outcome.Outcomes;

import recognition.RecognitionTask;

import recognizer.Recognizer;
import recognizer.RecognizerFactory;

import recognizeroptions.RecognizerOptions;

import result.Failure;

import sdkcontext.SdkContext;

import tasks.CallbackExecutor;
import tasks.MainExecutors;
import tasks.PendingTask;

import telemetry.TelemetryLogger;
import telemetry.TelemetryLoggers;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Executor;

/** Handles the results of the activity's launchers: the phone, microphone and camera permissions, the camera capture and the file chooser. */
public final class LauncherResultCallback implements ResultListener {
    /**
     * 0 expects a Map of permission results, 1 and 2 a Boolean grant, 3 a Boolean capture success,
     * and any other value a LaunchResult; an obj of another type throws ClassCastException at the
     * cast.
     */
    public final int kind;
    public final MainActivity activity;

    public LauncherResultCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.kind) {
            case 0 -> {
                Map result = (Map) obj;
                final Map<String, Boolean> r = result;
                Collection<Boolean> values = r.values();
                boolean allGranted;
                // An empty map counts as all granted.
                if (values != null && values.isEmpty()) {
                    allGranted = true;
                } else {
                    allGranted = true;
                    // The first false stops the scan, so {A: true, B: false} leaves allGranted
                    // false.
                    for (boolean value : values) {
                        if (!value) {
                            allGranted = false;
                            break;
                        }
                    }
                }
                final MainActivity activity = this.activity;
                // The outcome is stored either way, so a later denial turns the caller_id setting
                // off.
                activity.getPrefs().prefs.edit().putBoolean("caller_id", allGranted).apply();
                if (!allGranted) {
                    activity.showToast("Caller ID needs the phone permissions");
                } else {
                    CoroutineStarter.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, new CallerIdSetupCoroutine(activity), 3);
                }
            }
            case 1 -> {
                boolean granted = (Boolean) obj;
                // Microphone answered - resume (or drop) the stored voice request.
                final MainActivity activity = this.activity;
                PermissionRequest pending = activity.pendingPermission;
                // Cleared before answering, so a second permission result finds nothing and cannot
                // answer the same request twice.
                activity.pendingPermission = null;
                // With no parked request, for example after a newer request replaced and denied
                // it, the answer changes nothing.
                if (pending != null) {
                    if (granted) {
                        pending.grant(new String[]{"android.webkit.resource.AUDIO_CAPTURE"});
                    } else {
                        pending.deny();
                        activity.showToast("Allow the microphone to record voice notes");
                    }
                }
            }
            case 2 -> {
                boolean granted = (Boolean) obj;
                // On grant open the camera; on deny send back no result.
                final MainActivity activity = this.activity;
                if (granted) {
                    activity.launchCamera();
                } else {
                    // On denial the scan caller still gets an answer, null, rather than waiting.
                    activity.deliverScanResult(null);
                }
            }
            case 3 -> {
                // Read the text in the captured picture; the scan callback gets the result.
                boolean ok = (Boolean) obj;
                final MainActivity activity = this.activity;
                // The field is read once, so the whole recognition pass works on one uri.
                final Uri picture = activity.cameraUri;
                if (ok && picture != null) {
                    DetectionCallback callback = new DetectionCallback(activity, 0);
                    Object loaded;
                    try {
                        // A throwing load is wrapped in a Failure, so the errorOf test below
                        // catches it and no exception escapes onResult.
                        loaded = ScanImage.fromUri(activity, picture);
                    } catch (Throwable e) {
                        loaded = new Failure(e);
                    }
                    if (Outcomes.errorOf(loaded) == null) {
                        ScanImage image = (ScanImage) loaded;
                        RecognizerOptions options = RecognizerOptions.DEFAULT;
                        // The recognizer is taken from the factory's cache by options, and the
                        // executor comes from its provider, to build the detector.
                        RecognizerFactory factory = (RecognizerFactory) SdkContext.getInstance().get(RecognizerFactory.class);
                        Recognizer recognizer = (Recognizer) factory.recognizerCache.get(options);
                        Executor executor = (Executor) factory.executorSelector.executorProvider.get();
                        TelemetryLogger logger = TelemetryLoggers.forName(options.loggingId());
                        TextRecognizerImpl detector = new TextRecognizerImpl(recognizer, executor, logger, options);
                        PendingTask task;
                        // Holding the detector's lock keeps the closed check and the task start
                        // together.
                        synchronized (detector) {
                            if (detector.closed.get()) {
                                task = FailedTasks.of(new DetectorException(14, "This detector is already closed!"));
                            } else if (image.width >= 32 && image.height >= 32) {
                                task = detector.taskRunner.run(detector.executor, new RecognitionTask(detector, image), (CancelToken) detector.cancellationSource.token);
                            } else {
                                // Pictures under 32 pixels a side are refused.
                                task = FailedTasks.of(new DetectorException(3, "InputImage width and height should be at least 32!"));
                            }
                        }
                        // Success passes through ContactCardParser to the callback, and failure
                        // reaches the callback directly; either way it is told once.
                        ContactCardParser onSuccess = new ContactCardParser(callback, 0);
                        ListenerAdapter successListener = new ListenerAdapter(11, onSuccess);
                        // Both listeners run on the main thread, so the callback can touch views.
                        CallbackExecutor listenerExecutor = MainExecutors.MAIN_THREAD;
                        task.addOnSuccessListener(listenerExecutor, successListener);
                        task.addFailureListener(listenerExecutor, new ListenerAdapter(12, callback));
                    } else {
                        // When the picture cannot be loaded, recognition is skipped and the
                        // callback gets null.
                        callback.invoke(null);
                    }
                } else {
                    // A cancelled capture, or a missing uri, answers the scan with null.
                    activity.deliverScanResult(null);
                }
            }
            default -> {
                LaunchResult result = (LaunchResult) obj;
                final LaunchResult r = result;
                // Deliver all of a multi-select pick, the one picked document,
                // or else the camera photo.
                final MainActivity activity = this.activity;
                final ValueCallback cb = activity.fileCallback;
                // Taken and cleared before answering, so a later result cannot reach the same
                // callback.
                activity.fileCallback = null;
                if (cb != null) {
                    Uri[] uris = null;
                    // Any result other than RESULT_OK leaves uris null, which the WebView reads as
                    // a cancel.
                    if (r.resultCode == Activity.RESULT_OK) {
                        Intent data = r.data;
                        // ClipData is checked first because a multi-select pick returns its items
                        // there; three picks give an array of three.
                        if ((data != null ? data.getClipData() : null) != null) {
                            ClipData clipData = data.getClipData();
                            uris = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < uris.length; i++) {
                                ClipData clipData2 = data.getClipData();
                                uris[i] = clipData2.getItemAt(i).getUri();
                            }
                        } else if ((data != null ? data.getData() : null) != null) {
                            uris = new Uri[]{data.getData()};
                        } else if (activity.pendingUri != null) {
                            uris = new Uri[]{activity.pendingUri};
                        }
                    }
                    // The callback is answered exactly once here, even when uris is null.
                    cb.onReceiveValue(uris);
                }
            }
        }
    }
}
