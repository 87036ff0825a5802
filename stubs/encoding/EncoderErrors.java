// Stand-in for the encoder library's missing-encoder error, under the name the app calls.
package encoding;

public final class EncoderErrors {
    /**
     * The exception for a value no encoder handles, naming the value's type.
     */
    public static RuntimeException missingEncoder(Object obj) {
        return new IllegalStateException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }
}
