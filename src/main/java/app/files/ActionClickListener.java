/*
 * Click listener whose every tap calls showBiometricPrompt on the activity given to its
 * constructor.
 */
package app.files;

import android.view.View;

import com.elvolia.crm.MainActivity;

/** Tap the lock to authenticate again. */
public final class ActionClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        this.activity.showBiometricPrompt();
    }
}
