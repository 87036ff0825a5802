/*
 * A network callback that, each time a network becomes available, launches ShowPageCountAction in
 * the activity's lifecycle scope, but only while prefs mark the user as signed in.
 */
package app.files;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.lifecycle.LifecycleOwnerKt;

import com.elvolia.crm.MainActivity;

import coroutines.CoroutineStarter;

public final class NetworkReconnectCallback extends ConnectivityManager.NetworkCallback {
    public final MainActivity activity;

    public NetworkReconnectCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvailable(Network network) {
        MainActivity activity = this.activity;
        // Only a signed-in session has work to do when the network returns.
        if (activity.getPrefs().prefs.getBoolean("signed_in", false)) {
            // This runs on each onAvailable, so moving between networks can launch it more than
            // once.
            CoroutineStarter.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, new ShowPageCountAction(activity), 3);
        }
    }
}
