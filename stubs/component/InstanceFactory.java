// Stand-in for the component library's instance factory, under the name the app calls.
package component;

public interface InstanceFactory {
    Object create(Container container);
}
