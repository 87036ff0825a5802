/*
 * Subclasses override only the callbacks they need; by default a success does nothing.
 */
package app.widget;

/** Receives the outcome of an authentication prompt. */
public abstract class AuthCallback {
    public void onSucceeded(androidx.biometric.AuthenticationResult result) {
    }
}
