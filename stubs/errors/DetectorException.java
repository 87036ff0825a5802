// Stand-in for the vision SDK's exception: a failure code and a message.
package errors;

public final class DetectorException extends Exception {
    /**
     * The code is dropped here, whereas MlKitException keeps it for getErrorCode().
     */
    public DetectorException(int code, String message) {
        super(message);
    }
}
