// Stand-in for androidx.biometric.BiometricPrompt.PromptInfo: the prompt's title and description.
package androidx.biometric;

public final class PromptInfo {
    public final CharSequence title;
    public final CharSequence description;

    public PromptInfo(CharSequence title, CharSequence description) {
        this.title = title;
        this.description = description;
    }
}
