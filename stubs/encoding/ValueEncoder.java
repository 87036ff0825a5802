// Stand-in for the encoder library's value-encoder interface, under the name the app calls.
package encoding;

public interface ValueEncoder {
    void encode(Object obj, Object obj2);
}
