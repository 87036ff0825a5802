package app.accessibility;

import widget.ActionArguments;

/**
 * Empty subtype; its Class object tags granularity actions.
 */
public abstract class GranularityActionArgs extends ActionArguments {
}
