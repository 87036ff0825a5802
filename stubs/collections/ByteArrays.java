// Stand-in for the Kotlin runtime's ByteArray.toList(), under the name the app calls.
package collections;

import java.util.ArrayList;
import java.util.List;

public final class ByteArrays {
    public static List<Byte> toByteList(byte[] bArr) {
        ArrayList<Byte> list = new ArrayList<>(bArr.length);
        for (byte b : bArr) {
            list.add(b);
        }
        return list;
    }
}
