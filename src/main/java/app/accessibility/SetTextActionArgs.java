package app.accessibility;

import widget.ActionArguments;

/**
 * Empty subtype; its Class object tags the set-text action.
 */
public abstract class SetTextActionArgs extends ActionArguments {
}
