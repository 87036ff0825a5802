// Stand-in for the task library's listener glue: passes a task's outcome on to a Kotlin function.
package listeners;

import kotlin.jvm.functions.Function1;

public final class ListenerAdapter {
    /** 11 and 13 listen for success and pass the result on; 12 listens for failure and passes null. */
    public final int kind;
    public final Function1 fn;

    public ListenerAdapter(int kind, Function1 fn) {
        this.kind = kind;
        this.fn = fn;
    }

    public void onEvent(Object value) {
        fn.invoke(kind == 12 ? null : value);
    }
}
