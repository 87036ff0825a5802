/*
 * A Runnable built around the activity; each run reads the activity's web field afresh, so it
 * always acts on whichever WebView the activity holds at that moment, and that field must be set
 * before the first run.
 */
package androidx.fragment.app;

import android.webkit.WebView;

import com.elvolia.crm.MainActivity;

/** The back callback: back goes back in the WebView's history while it can, else closes the activity. */
public final class WebViewBackCallback implements Runnable {
    public final MainActivity activity;

    public WebViewBackCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WebView webView = this.activity.web;
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.activity.finish();
        }
    }
}
