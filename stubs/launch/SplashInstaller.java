// Stand-in for the splash-screen compat installer used before API 31, under the name the app calls.
package launch;

import android.app.Activity;

public class SplashInstaller {
    public SplashInstaller(int minSdk, Activity activity) {
    }

    /** The app's theme is already the post-splash theme, so there is nothing to switch. */
    public void install() {
    }
}
