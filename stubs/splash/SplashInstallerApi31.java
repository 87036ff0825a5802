// Stand-in for the splash-screen compat installer on API 31+, where the platform draws the splash itself.
package splash;

import android.app.Activity;

import launch.SplashInstaller;

public final class SplashInstallerApi31 extends SplashInstaller {
    public SplashInstallerApi31(Activity activity) {
        super(31, activity);
    }
}
