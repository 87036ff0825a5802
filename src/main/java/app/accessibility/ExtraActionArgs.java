package app.accessibility;

import widget.ActionArguments;

/**
 * Empty subtype whose Class object tags one action's arguments.
 */
public abstract class ExtraActionArgs extends ActionArguments {
}
