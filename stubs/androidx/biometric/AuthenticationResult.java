// Stand-in for androidx.biometric.BiometricPrompt.AuthenticationResult.
package androidx.biometric;

/**
 * Empty here; androidx's class gives the crypto object and authentication type.
 */
public final class AuthenticationResult {
}
