// Stand-in for androidx.biometric.BiometricFragment's delayed show-prompt runnable.
package androidx.biometric;

public final class ShowPromptRunnable implements Runnable {
    public final BiometricFragment fragment;

    public ShowPromptRunnable(BiometricFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Calls the fragment through the strong reference it holds; androidx keeps only a weak
        // reference and does nothing once the fragment is gone.
        fragment.showPrompt();
    }
}
