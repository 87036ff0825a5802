// Stand-in for androidx.biometric.BiometricPrompt.PromptInfo: the prompt's title and description.
package androidx.biometric;

public final class s_2 {
    public final CharSequence title;
    public final CharSequence description;

    public s_2(CharSequence title, CharSequence description) {
        this.title = title;
        this.description = description;
    }
}
