// Stand-in for androidx.activity.result.ActivityResultCallback, under the name the app calls.
package launchers;

public interface ResultListener {
    void onResult(Object result);
}
