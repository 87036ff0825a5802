// Stand-in for androidx.activity.OnBackPressedDispatcher, with the registration the app calls.
package base;

import android.app.Activity;
import android.os.Build;

import app.accessibility.BackInvokeCompat;

public final class BackDispatcher {
    public final Activity activity;
    /** The registered back callback, or null when back runs the activity's default. */
    public Runnable callback;

    public BackDispatcher(Activity activity) {
        this.activity = activity;
    }

    /** Registers the callback for the owner, here always the activity itself, for the activity's life. */
    public void addCallback(Object owner, Runnable callback) {
        // Replaces the last callback; androidx keeps every one and runs the latest enabled.
        this.callback = callback;
        if (Build.VERSION.SDK_INT >= 33) {
            BackInvokeCompat.registerBackCallback(activity.getOnBackInvokedDispatcher(), new androidx.activity.BackInvokedCallback(callback));
        }
    }
}
