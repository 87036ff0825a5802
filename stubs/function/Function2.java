// Stand-in for the Kotlin runtime's two-argument function type, under the name the app calls.
package function;

public interface Function2 {
    Object invoke(Object obj, Object obj2);
}
