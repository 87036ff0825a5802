package app.accessibility;

import widget.ActionArguments;

/**
 * Empty subtype; its Class object tags move-text actions.
 */
public abstract class MoveTextActionArgs extends ActionArguments {
}
