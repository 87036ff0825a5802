package app.context;

/**
 * Element stored under InterceptorKey.instance; merging keeps it outermost in a chain.
 */
public interface Interceptor extends Element {
}
