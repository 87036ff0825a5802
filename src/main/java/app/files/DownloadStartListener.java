/*
 * Hands each WebView download to the system DownloadManager, which fetches the file outside the
 * app, and confirms with a toast.
 */
package app.files;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.elvolia.crm.MainActivity;

/** A file download. Save it to Downloads with the page's cookie, so downloads
     * that need the session work, then tell the user where it landed. */
public final class DownloadStartListener implements DownloadListener {
    public final MainActivity activity;

    public DownloadStartListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        final MainActivity activity = this.activity;
        // The name comes from the url, the Content-Disposition header and the MIME type, and it
        // serves as both the notification title and the file name in Downloads.
        String name = URLUtil.guessFileName(url, contentDisposition, mimetype);
        DownloadManager.Request base = new DownloadManager.Request(Uri.parse(url));
        // getCookie gives null when the url has no cookies, and an empty header is sent in that
        // case.
        String cookie = CookieManager.getInstance().getCookie(url);
        // Visibility 1 keeps the notification shown while downloading and after it completes.
        DownloadManager.Request request = base.addRequestHeader("Cookie", cookie == null ? "" : cookie).addRequestHeader("User-Agent", userAgent).setTitle(name).setMimeType(mimetype).setNotificationVisibility(1).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        activity.getSystemService(DownloadManager.class).enqueue(request);
        // The toast appears once the download is queued, not when it finishes.
        activity.showToast("Saving " + name + " to Downloads");
    }
}
