// Stand-in for androidx.appcompat's AppCompatActivity (with ComponentActivity and FragmentActivity), reduced to what the app calls.
package base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.PromptFragmentManager;
import androidx.fragment.app.PromptFragmentController;
import androidx.fragment.app.ResultContract;
import androidx.lifecycle.LifecycleOwnerKt;

import launcher.ResultLauncher;
import launchers.ResultListener;

import savedstate.StateRegistry;

import java.util.ArrayList;
import java.util.List;

public class CompatActivity extends Activity {
    /** Holds the saved-state registry. */
    public final Holder savedStateRegistryController = new Holder(new StateRegistry());
    /** Holds the fragment controller. */
    public final Holder fragments = new Holder(new PromptFragmentController(new PromptFragmentManager(this)));

    /** The launchers, each answering the request code that is its index here. */
    private final List<ResultLauncher> launchers = new ArrayList<>();
    private final BackDispatcher backDispatcher = new BackDispatcher(this);

    /** Adds a context-available listener; the stand-in listener has nothing to do. */
    public final void addOnContextAvailableListener(ContextListener listener) {
    }

    public final ResultLauncher registerForActivityResult(ResultContract contract, ResultListener callback) {
        // No lifecycle check here. androidx throws IllegalStateException when an activity
        // registers after it has started, while this stub accepts registration at any time.
        ResultLauncher launcher = new ResultLauncher(this, launchers.size(), contract, callback);
        launchers.add(launcher);
        return launcher;
    }

    public final BackDispatcher getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    @Override
    protected void onStart() {
        ((PromptFragmentController) fragments.value).fragmentManager.stateSaved = false;
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((PromptFragmentController) fragments.value).fragmentManager.stateSaved = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 0 && requestCode < launchers.size()) {
            ResultLauncher launcher = launchers.get(requestCode);
            launcher.callback.onResult(launcher.contract.parseResult(resultCode, data));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode >= 0 && requestCode < launchers.size()) {
            ResultLauncher launcher = launchers.get(requestCode);
            launcher.callback.onResult(launcher.contract.parsePermissionResult(permissions, grantResults));
        }
    }

    @Override
    public void onBackPressed() {
        Runnable callback = backDispatcher.callback;
        if (callback != null) {
            callback.run();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LifecycleOwnerKt.cancel(this);
    }
}
