// Stand-in for the Kotlin runtime's Lambda base class, under the name the app calls.
package runtime;

public abstract class Lambda {
    private final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return this.arity;
    }
}
