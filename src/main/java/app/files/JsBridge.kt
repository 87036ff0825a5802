/*
 * Exposes methods to a WebView page's JavaScript through @JavascriptInterface and forwards them to
 * MainActivity. Each method except retry returns early, with false, null or 0, unless
 * activity.pageLoading is true. Calls that act on the UI are posted with runOnUiThread, either as
 * lambdas or as ActionRunnable or ShareRunnable carrying a numeric code. Queries read preferences,
 * the API queue or files directly on the thread that calls the bridge.
 */
package app.files

import android.content.Context
import android.os.Build
import android.webkit.JavascriptInterface
import app.widget.FileUtil
import com.elvolia.crm.MainActivity
import java.io.File
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class JsBridge(@JvmField val activity: MainActivity) {

    @JavascriptInterface
    fun setLock(enabled: Boolean) {
        if (!activity.pageLoading) return
        activity.runOnUiThread { activity.setLockEnabled(enabled) }
    }

    @JavascriptInterface
    fun setCallerId(enabled: Boolean) {
        if (!activity.pageLoading) return
        activity.runOnUiThread { activity.setCallerIdEnabled(enabled) }
    }

    @JavascriptInterface
    fun checkUpdate(silent: Boolean) {
        if (!activity.pageLoading) return
        activity.runOnUiThread(ActionRunnable(this, 3))
    }

    @JavascriptInterface
    fun scanCard() {
        if (!activity.pageLoading) return
        activity.runOnUiThread(ActionRunnable(this, 2))
    }

    @JavascriptInterface
    fun share(url: String, title: String): Boolean {
        if (!activity.pageLoading) return false
        // Returning true only means the task was posted, because the share itself runs later on
        // the UI thread. share and shareText differ only in the last argument given to
        // ShareRunnable, 1 here and 0 there.
        activity.runOnUiThread(ShareRunnable(this, url, title, 1))
        return true
    }

    @JavascriptInterface
    fun shareText(text: String, title: String): Boolean {
        if (!activity.pageLoading) return false
        activity.runOnUiThread(ShareRunnable(this, text, title, 0))
        return true
    }

    @JavascriptInterface
    fun appInfo(): String? {
        if (!activity.pageLoading) return null
        // The lock and callerId values default to false when unset, and lockRequired reads the
        // value that DeviceRegistration stores from the server's response.
        return JSONObject()
            .put("version", "1.1.0")
            .put("code", 2)
            .put("model", Build.MANUFACTURER.replaceFirstChar { it.uppercase(Locale.ROOT) } + " " + Build.MODEL)
            .put("lock", activity.prefs.prefs.getBoolean("lock", false))
            .put("lockRequired", activity.prefs.prefs.getBoolean("lock_required", false))
            .put("callerId", activity.prefs.prefs.getBoolean("caller_id", false))
            .put("push", true)
            .toString()
    }

    @JavascriptInterface
    fun queue(json: String): Boolean {
        if (!activity.pageLoading) return false
        // Returns false if the string is not valid JSON or if enqueue throws.
        return runCatching { activity.api.enqueue(JSONObject(json)) }.isSuccess
    }

    @JavascriptInterface
    fun retry() {
        // retry has no pageLoading check, so the page can trigger it in any state.
        activity.runOnUiThread { activity.retryQueue() }
    }

    @JavascriptInterface
    fun queued(): Int {
        if (!activity.pageLoading) return 0
        val api = activity.api
        // An unreadable or malformed queue file counts as empty
        return runCatching { JSONArray(FileUtil.read(api.queueFile())).length() }.getOrDefault(0)
    }

    @JavascriptInterface
    fun snapshot(): String? {
        if (!activity.pageLoading) return null
        // Returns null when snapshot.json is missing from the app's files directory. Otherwise it
        // returns the file's contents as read by FileUtil.
        val file = File((activity.api.context as Context).filesDir, "snapshot.json").takeIf { it.exists() } ?: return null
        return FileUtil.read(file)
    }

    @JavascriptInterface
    fun signedOut() {
        if (!activity.pageLoading) return
        activity.runOnUiThread(ActionRunnable(this, 1))
    }
}
