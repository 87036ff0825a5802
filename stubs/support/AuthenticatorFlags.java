// Stand-in for the biometric library's authenticator-flag check, under the name the app calls.
package support;

public final class AuthenticatorFlags {
    /**
     * True when the DEVICE_CREDENTIAL bit (32768) is set.
     */
    public static boolean isDeviceCredentialAllowed(int authenticators) {
        return (authenticators & 32768) != 0;
    }
}
