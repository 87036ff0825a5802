// Stand-in for androidx.biometric.BiometricFragment's delayed show-prompt runnable.
package androidx.biometric;

public final class m_2 implements Runnable {
    public final BiometricFragment fragment;

    public m_2(BiometricFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.M();
    }
}
