// Stand-in for the component library's container that hands out instances and providers, under the name the app calls.
package component;

import provider.Provider;

public interface Container {
    Provider getProvider(Class cls);

    Object get(Class cls);
}
