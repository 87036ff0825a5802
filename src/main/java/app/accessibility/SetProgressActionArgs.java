package app.accessibility;

import widget.ActionArguments;

/**
 * Empty subtype; its Class object tags the set-progress action.
 */
public abstract class SetProgressActionArgs extends ActionArguments {
}
