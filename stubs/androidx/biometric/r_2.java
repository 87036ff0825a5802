// Stand-in for androidx.biometric.BiometricPrompt.AuthenticationResult.
package androidx.biometric;

public final class r_2 {
    public final Object cryptoObject;
    /** How the user authenticated; -1 when not known. */
    public final int authenticationType;

    public r_2(Object cryptoObject, int authenticationType) {
        this.cryptoObject = cryptoObject;
        this.authenticationType = authenticationType;
    }
}
