// Stand-in for androidx.fragment.app.FragmentController, reduced to the fragment manager it holds.
package androidx.fragment.app;

public final class PromptFragmentController {
    public final PromptFragmentManager fragmentManager;

    public PromptFragmentController(PromptFragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
