// Stand-in for the plugin library's source type, under the name the app calls.
package provider;

public interface Source {
}
