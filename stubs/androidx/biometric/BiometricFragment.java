// Stand-in for androidx.biometric.BiometricFragment: the device's biometric prompt becomes a plain dialog.
package androidx.biometric;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import compat.AuthHelper;

public final class BiometricFragment {
    public BiometricViewModel viewModel;
    public final Handler handler = new Handler(Looper.getMainLooper());
    private Activity host;
    private AlertDialog dialog;

    /** Called by the fragment manager when the fragment is added: it shares the activity's view model. */
    public void attach(Activity activity) {
        this.host = activity;
        this.viewModel = (BiometricViewModel) new AuthHelper(activity).getViewModel(BiometricViewModel.class);
    }

    /** The activity the fragment is attached to, or null. */
    public Activity getActivity() {
        return host;
    }

    /** Shows the prompt; confirming it reports success through the view model's callback on its executor. */
    public void showPrompt() {
        if (dialog != null) {
            dialog.dismiss();
        }
        final BiometricViewModel vm = viewModel;
        // Only confirming reports a result here. Dismissing this dialog calls no callback and
        // leaves promptShowing set, whereas androidx.biometric reports a cancelled prompt as an
        // authentication error.
        dialog = new AlertDialog.Builder(host)
                .setTitle(vm.promptInfo.title)
                .setMessage(vm.promptInfo.description)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    vm.promptShowing = false;
                    vm.executor.execute(() -> vm.callback.onSucceeded(new AuthenticationResult()));
                })
                .create();
        dialog.show();
        // While this prompt is up, another request waits the short delay and then replaces it.
        vm.promptShowing = true;
    }
}
