// Stand-in for the plugin library's backend resolved later through its provider, under the name the app calls.
package provider;

public final class LazyBackend {
    public final Provider provider;

    public LazyBackend(Provider provider) {
        this.provider = provider;
    }
}
