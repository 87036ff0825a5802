// Stand-in for the component library's provider of an instance, under the name the app calls.
package provider;

public interface Provider {
}
