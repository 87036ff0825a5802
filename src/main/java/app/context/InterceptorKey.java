/*
 * A stateless Key whose single shared instance names the interceptor slot in a context chain.
 */
package app.context;

public final class InterceptorKey implements Key {
    public static final InterceptorKey instance = new InterceptorKey();
}
