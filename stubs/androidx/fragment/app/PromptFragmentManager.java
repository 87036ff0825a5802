// Stand-in for androidx.fragment.app.FragmentManager, with the members the app calls.
package androidx.fragment.app;

import android.app.Activity;

import androidx.biometric.BiometricFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PromptFragmentManager {
    public final Activity host;
    /** Set once the activity has saved its state, cleared when it starts again. */
    public boolean stateSaved;
    private final List<PromptTransaction> pending = new ArrayList<>();
    private final Map<String, BiometricFragment> fragments = new LinkedHashMap<>();

    public PromptFragmentManager(Activity host) {
        this.host = host;
    }

    /** Whether the activity's state is saved. */
    public boolean isStateSaved() {
        return stateSaved;
    }

    /** The added fragment with this tag, or null. */
    public BiometricFragment findFragmentByTag(String tag) {
        return fragments.get(tag);
    }

    void enqueue(PromptTransaction transaction) {
        pending.add(transaction);
    }

    /** Runs the committed transactions: each fragment is added and attached to the activity. */
    public boolean execPendingActions(boolean allowStateLoss) {
        // allowStateLoss is ignored, so transactions run even with stateSaved set. androidx's
        // FragmentManager throws in that case unless state loss is allowed.
        boolean ran = !pending.isEmpty();
        for (PromptTransaction transaction : pending) {
            for (Map.Entry<String, BiometricFragment> entry : transaction.added.entrySet()) {
                fragments.put(entry.getKey(), entry.getValue());
                entry.getValue().attach(host);
            }
        }
        pending.clear();
        return ran;
    }

    /** Runs postponed transactions; none are ever postponed here. */
    public void forcePostponedTransactions() {
    }
}
