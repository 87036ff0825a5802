// Stand-in for the plugin library's transform interface, under the name the app calls.
package transform;

public interface Transform {
    Object apply(Object obj);
}
