package app.accessibility;

import widget.ActionArguments;

/**
 * Empty subtype; its Class object tags the move-window action.
 */
public abstract class MoveWindowActionArgs extends ActionArguments {
}
