// Stand-in for the accessibility library's action-arguments base class, under the name the app calls.
package widget;

public abstract class ActionArguments {
}
