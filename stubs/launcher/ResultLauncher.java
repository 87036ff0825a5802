// Stand-in for androidx.activity.result.ActivityResultLauncher, under the name the app calls.
package launcher;

import android.app.Activity;

import androidx.fragment.app.ResultContract;

import launchers.ResultListener;

public final class ResultLauncher {
    public final Activity activity;
    public final int requestCode;
    public final ResultContract contract;
    public final ResultListener callback;

    public ResultLauncher(Activity activity, int requestCode, ResultContract contract, ResultListener callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    public void launch(Object input) {
        // Permissions already held are answered at once, without asking.
        Object granted = contract.grantedResult(activity, input);
        if (granted != null) {
            callback.onResult(granted);
            return;
        }
        String[] permissions = contract.permissions(input);
        if (permissions != null) {
            activity.requestPermissions(permissions, requestCode);
        } else {
            activity.startActivityForResult(contract.createIntent(input), requestCode);
        }
    }
}
