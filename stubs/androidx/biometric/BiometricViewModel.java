// Stand-in for androidx.biometric.BiometricViewModel, with the fields the app sets and reads.
package androidx.biometric;

import app.widget.AuthCallback;

import java.util.concurrent.Executor;

public final class BiometricViewModel {
    /** Runs the callback. */
    public Executor d;
    public AuthCallback e;
    /** The prompt's title and description. */
    public s_2 f;
    /** The crypto object, none here. */
    public Object g;
    /** Set while a prompt is up: the next one is shown after a short delay instead of at once. */
    public boolean n;
}
