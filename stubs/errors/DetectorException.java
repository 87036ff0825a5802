// Stand-in for the vision SDK's exception: a failure code and a message.
package errors;

public final class DetectorException extends Exception {
    public final int code;

    public DetectorException(int code, String message) {
        super(message);
        this.code = code;
    }
}
