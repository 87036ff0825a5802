// Stand-in for the task library's cancellation token: handed to each recognition; nothing in the app cancels one.
package cancellation;

public final class CancelToken {
}
