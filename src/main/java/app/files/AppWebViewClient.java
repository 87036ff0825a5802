package app.files;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.LifecycleOwnerKt;

import com.elvolia.crm.MainActivity;

import coroutines.CoroutineStarter;

import java.util.Arrays;
import java.util.Objects;

/** The WebViewClient: which urls stay in the app and which leave for the system, and the handling of the login and app pages of our own host. */
public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public AppWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        MainActivity activity = this.activity;
        if (Objects.equals(uri.getHost(), activity.host)) {
            // A url without a path is treated as an empty path and matches neither branch.
            String uri2 = uri.getPath();
            if (uri2 == null) {
                uri2 = "";
            }
            if (uri2.startsWith("/account/login")) {
                // Back on the login page while marked signed in: sign out.
                if (activity.getPrefs().prefs.getBoolean("signed_in", false)) {
                    activity.getApi().signOut();
                }
            } else if (uri2.startsWith("/m")) {
                // Reaching the app pages means the user is signed in.
                boolean firstLogin = !activity.getPrefs().prefs.getBoolean("signed_in", false);
                activity.getPrefs().setSignedIn(true);
                // Start the signed-in work only once.
                if (!activity.uploading) {
                    // Set before the launch, so later app-page loads skip the startup work for the
                    // life of the activity.
                    activity.uploading = true;
                    CoroutineStarter.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, new StartupSecurityCoroutine(activity, firstLogin), 3);
                }
            }
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        Uri uri = Uri.parse(url);
        MainActivity activity = this.activity;
        // Only https pages of activity.host, or bundled assets, count as loading; plain http of
        // the same host does not.
        boolean z = Objects.equals(uri.getScheme(), "https") && Objects.equals(uri.getHost(), activity.host) || url.startsWith("file:///android_asset/");
        activity.pageLoading = z;
    }

    /**
     * Main-frame network failure - show the offline page the app ships
     * instead of the WebView's own error page.
     */
    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // Failures of images, scripts and other subresources leave the page as it is.
        if (!request.isForMainFrame()) {
            return;
        }
        final int code = error.getErrorCode();
        // Only these network failures switch to the offline page; other codes keep the WebView's
        // own handling.
        if (Arrays.asList(new Integer[]{Integer.valueOf(WebViewClient.ERROR_HOST_LOOKUP), Integer.valueOf(WebViewClient.ERROR_CONNECT), Integer.valueOf(WebViewClient.ERROR_TIMEOUT), Integer.valueOf(WebViewClient.ERROR_IO), Integer.valueOf(WebViewClient.ERROR_UNKNOWN)}).contains(code)) {
            webView.loadUrl("file:///android_asset/offline.html");
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        final MainActivity activity = this.activity;
        if (scheme != null) {
            switch (scheme) {
                case "http":
                case "https":
                    // Our own hosts load in the WebView, except their /files/
                    // and /app/ links; every other web url leaves the app.
                    if (activity.allowedHosts.contains(uri.getHost())) {
                        String path = uri.getPath();
                        if (!(path == null ? "" : path).startsWith("/files/")) {
                            String path2 = uri.getPath();
                            if (!(path2 != null ? path2 : "").startsWith("/app/")) {
                                // Returning false lets the WebView load the url itself.
                                return false;
                            }
                        }
                    }
                    Intent view = new Intent("android.intent.action.VIEW", uri);
                    activity.openIntentSafely(view);
                    return true;
                case "file":
                    // Only the bundled assets may load.
                    String uri2 = uri.toString();
                    // Assets return false and load in place. Any other file url returns true, so
                    // it is blocked, and nothing is opened.
                    return !uri2.startsWith("file:///android_asset/");
                case "tel":
                    // DIAL only fills in the number; the user still has to place the call.
                    Intent tel = new Intent("android.intent.action.DIAL", uri);
                    activity.openIntentSafely(tel);
                    return true;
                default:
                    break;
            }
        }
        // Any other scheme, or none, is handed to the system.
        Intent other = new Intent("android.intent.action.VIEW", uri);
        activity.openIntentSafely(other);
        return true;
    }
}
