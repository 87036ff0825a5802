// Stand-in for the task library's cancellation source: holds the token it hands out.
package cancellation;

public final class CancelSource {
    public final CancelToken token = new CancelToken();
}
