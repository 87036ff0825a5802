// Stand-in for the plugin library's entry record, under the name the app calls.
package component;

import java.util.ArrayList;

public class Entry {
    public String key;
    public String label;
    public int kind;
    public Object payload;
    public ArrayList items;
}
