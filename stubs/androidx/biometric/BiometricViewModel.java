// Stand-in for androidx.biometric.BiometricViewModel, with the fields the app sets and reads.
package androidx.biometric;

import app.widget.AuthCallback;

import java.util.concurrent.Executor;

public final class BiometricViewModel {
    /** Runs the callback. */
    public Executor executor;
    public AuthCallback callback;
    /** The prompt's title and description. */
    public PromptInfo promptInfo;
    /** The crypto object, none here. */
    public Object cryptoObject;
    /** Set while a prompt is up: the next one is shown after a short delay instead of at once. */
    public boolean promptShowing;
}
