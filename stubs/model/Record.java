// Stand-in for the plugin library's record built from an entry, under the name the app calls.
package model;

import java.util.List;

public final class Record {
    public final String key;
    public final String label;
    public final int kind;
    public final Object payload;

    public Record(String key, String label, int kind, Object payload, List items) {
        this.key = key;
        this.label = label;
        this.kind = kind;
        this.payload = payload;
    }
}
