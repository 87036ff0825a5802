package app.files;

import android.content.pm.PackageManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.elvolia.crm.MainActivity;

import compat.Permissions;

/** The bridge's actions that take no arguments. */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final JsBridge host;

    public ActionRunnable(JsBridge host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        // Kinds: 0 home, 1 sign out, 2 camera, any other value opens the updater.
        switch (this.kind) {
            case 0 -> this.host.activity.loadHome();
            case 1 -> {
                final MainActivity activity = this.host.activity;
                // Sign out, then drop the cookies and the WebView's cache so
                // nothing of the session outlives it.
                activity.getApi().signOut();
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
                WebView webView = activity.web;
                // True clears the cached files on disk as well as the in-memory cache.
                webView.clearCache(true);
            }
            case 2 -> {
                final MainActivity activity = this.host.activity;
                // Open the camera, asking for its permission first if needed.
                if (Permissions.check(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    activity.launchCamera();
                } else {
                    // The answer arrives in LauncherResultCallback kind 2, which opens the camera
                    // on grant.
                    activity.cameraPermissionLauncher.launch("android.permission.CAMERA");
                }
            }
            default -> this.host.activity.checkForUpdate(true);
        }
    }
}
