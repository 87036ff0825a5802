// Stand-in for androidx.biometric.BiometricFragment: the device's biometric prompt becomes a plain dialog.
package androidx.biometric;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import compat.AuthHelper;

public final class BiometricFragment {
    public BiometricViewModel U;
    public final Handler T = new Handler(Looper.getMainLooper());
    private Activity host;
    private AlertDialog dialog;

    /** Called by the fragment manager when the fragment is added: it shares the activity's view model. */
    public void attach(Activity activity) {
        this.host = activity;
        this.U = (BiometricViewModel) new AuthHelper(activity).getViewModel(BiometricViewModel.class);
    }

    /** The activity the fragment is attached to, or null. */
    public Activity h() {
        return host;
    }

    /** Shows the prompt; confirming it reports success through the view model's callback on its executor. */
    public void M() {
        if (dialog != null) {
            dialog.dismiss();
        }
        final BiometricViewModel vm = U;
        dialog = new AlertDialog.Builder(host)
                .setTitle(vm.f.title)
                .setMessage(vm.f.description)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    vm.n = false;
                    vm.d.execute(() -> vm.e.onSucceeded(new r_2()));
                })
                .create();
        dialog.show();
        // While this prompt is up, another request waits the short delay and then replaces it.
        vm.n = true;
    }
}
