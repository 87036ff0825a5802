// Stand-in for androidx.fragment.app.FragmentManager, with the members the app calls.
package androidx.fragment.app;

import android.app.Activity;

import androidx.biometric.BiometricFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class D_2 {
    public final Activity host;
    /** Set once the activity has saved its state, cleared when it starts again. */
    public boolean stateSaved;
    private final List<a_2> pending = new ArrayList<>();
    private final Map<String, BiometricFragment> fragments = new LinkedHashMap<>();

    public D_2(Activity host) {
        this.host = host;
    }

    /** Whether the activity's state is saved. */
    public boolean K() {
        return stateSaved;
    }

    /** The added fragment with this tag, or null. */
    public BiometricFragment A(String tag) {
        return fragments.get(tag);
    }

    void enqueue(a_2 transaction) {
        pending.add(transaction);
    }

    /** Runs the committed transactions: each fragment is added and attached to the activity. */
    public boolean x(boolean allowStateLoss) {
        boolean ran = !pending.isEmpty();
        for (a_2 transaction : pending) {
            for (Map.Entry<String, BiometricFragment> entry : transaction.added.entrySet()) {
                fragments.put(entry.getKey(), entry.getValue());
                entry.getValue().attach(host);
            }
        }
        pending.clear();
        return ran;
    }

    /** Runs postponed transactions; none are ever postponed here. */
    public void B() {
    }
}
