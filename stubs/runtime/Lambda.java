// Stand-in for the Kotlin runtime's Lambda base class, under the name the app calls.
package runtime;

public abstract class Lambda {
    public Lambda(int arity) {
    }
}
