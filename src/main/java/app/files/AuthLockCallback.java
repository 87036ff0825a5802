/*
 * Authentication callback tied to one activity that overrides only the success path.
 */
package app.files;

import app.widget.AuthCallback;

import android.view.View;

import com.elvolia.crm.MainActivity;

/** The quick-lock authentication callback: hides the lock once authentication succeeds. */
public final class AuthLockCallback extends AuthCallback {
    public final MainActivity activity;

    public AuthLockCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSucceeded(androidx.biometric.AuthenticationResult result) {
        MainActivity activity = this.activity;
        View unlockLocked = activity.lockView;
        // GONE rather than INVISIBLE also gives up the lock's layout space and stops it from
        // taking touches.
        unlockLocked.setVisibility(View.GONE);
    }
}
