// Stand-in for the activity library's small holder objects (saved-state controller, fragment controller), reduced to the one field read.
package base;

public final class Holder {
    public final Object value;

    public Holder(Object value) {
        this.value = value;
    }
}
