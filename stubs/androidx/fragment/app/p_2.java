// Stand-in for androidx.fragment.app.FragmentController, reduced to the fragment manager it holds.
package androidx.fragment.app;

public final class p_2 {
    public final D_2 e;

    public p_2(D_2 e) {
        this.e = e;
    }
}
