package app.accessibility;

import widget.ActionArguments;

/**
 * Empty subtype; its Class object tags the scroll-to-position action.
 */
public abstract class ScrollToPositionActionArgs extends ActionArguments {
}
