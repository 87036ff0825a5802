// Stand-in for the plugin library's backend type, under the name the app calls.
package provider;

public interface Backend {
}
