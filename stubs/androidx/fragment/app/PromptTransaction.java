// Stand-in for androidx.fragment.app.BackStackRecord (a fragment transaction), with the add and commit the app calls.
package androidx.fragment.app;

import androidx.biometric.BiometricFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PromptTransaction {
    public final PromptFragmentManager fm;
    /** Fragments to add, by tag, in the order given. */
    public final Map<String, BiometricFragment> added = new LinkedHashMap<>();

    public PromptTransaction(PromptFragmentManager fm) {
        this.fm = fm;
    }

    /** Adds the fragment under the tag; the container id is unused, as the fragment has no view. */
    public PromptTransaction add(int containerId, BiometricFragment fragment, String tag) {
        added.put(tag, fragment);
        return this;
    }

    /** Commits, allowing state loss when asked: the transaction waits in the manager until it runs. */
    public int commit(boolean allowStateLoss) {
        // The flag is ignored; androidx's commit throws once state is saved unless loss is
        // allowed.
        fm.enqueue(this);
        return -1;
    }
}
