/*
 * Holds the app's calls to the CRM server. request is the single blocking HTTP step, and the lock
 * sync, queue flush and snapshot fetch are built on top of it. Session state lives in the
 * WebView's CookieManager, which request reads before sending and fills from each response, so a
 * login done in the page carries over to these calls. The offline queue file is guarded by this
 * instance's monitor, which enqueue and pages share.
 */
package app.widget

import android.content.Context
import android.webkit.CookieManager
import app.files.DeviceRegistration
import app.prefs.AppPrefs
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

// Talks to the CRM server with the WebView's session cookie. Members called from main-thread
// coroutines switch to Dispatchers.IO themselves.
class ApiClient(val context: Context, flags: Int) {

    val appPrefs = AppPrefs(context, 1)

    companion object {
        // The server's API paths.
        const val SESSION_PATH = "/m/api/session"
        const val LOCK_PATH = "/m/api/lock"
        const val SYNC_PATH = "/m/api/sync"
        const val SNAPSHOT_PATH = "/m/api/snapshot"
        const val VERSION_PATH = "/m/api/version"

        // The server address: the JVM system property crm.server, read here only.
        @JvmStatic
        fun server(): String = System.getProperty("crm.server", "https://crm.sample.example")
    }

    // Blocking request to the server; returns the status and the body (the error body from 400 up).
    // Cookies the server sets are kept in the WebView's CookieManager.
    fun request(path: String, method: String, body: String?): Pair<Int, String> {
        val url = server() + path
        val connection = (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            // Redirects come back as they are instead of being followed, so the Set-Cookie headers
            // read below belong to the response that sent them.
            instanceFollowRedirects = false
            // getCookie returns null when no cookie is stored for the address, and orEmpty turns
            // that into an empty header value.
            setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url).orEmpty())
        }
        try {
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            // Reading responseCode sends the request; if it fails with an IO error, the finally
            // block disconnects and the exception reaches the caller.
            val code = connection.responseCode
            // Header names may arrive in any case ("Set-cookie" from some servers).
            connection.headerFields.filterKeys { it != null && it.equals("Set-Cookie", true) }.values.flatten().forEach {
                CookieManager.getInstance().setCookie(url, it)
            }
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            // errorStream can be null when the response has no body, which gives an empty string.
            val text = stream?.use { it.readBytes().toString(Charsets.UTF_8) }.orEmpty()
            return Pair(code, text)
        } finally {
            connection.disconnect()
        }
    }

    fun signOut() {
        appPrefs.setSignedIn(false)
    }

    suspend fun syncRegistration() {
        withContext(Dispatchers.IO) {
            DeviceRegistration(this@ApiClient).register()
        }
    }

    // Sends this device's lock state when forced or when it differs from the last one the server
    // took; keeps the server's lockRequired.
    suspend fun syncLock(force: Boolean) {
        withContext(Dispatchers.IO) {
            val prefs = appPrefs.prefs
            val key = prefs.getString("device_key", null) ?: return@withContext
            val lock = prefs.getBoolean("lock", false)
            // contains is checked first because getBoolean's default false would equal an unlocked
            // device and skip its first send. E.g. lock true with lock_sent false sends, while
            // lock true with lock_sent true returns at once.
            if (!force && prefs.contains("lock_sent") && prefs.getBoolean("lock_sent", false) == lock) return@withContext
            // Every failure, a body that is not JSON included, is swallowed here; lock_sent then
            // stays as it was, so the next call tries again. optBoolean reads a missing
            // lockRequired as false.
            runCatching {
                val (code, body) = request(LOCK_PATH, "POST", JSONObject().put("deviceKey", key).put("lock", lock).toString())
                if (code in 200..299) {
                    val data = JSONObject(body)
                    prefs.edit().putBoolean("lock_sent", lock).putBoolean("lock_required", data.optBoolean("lockRequired")).apply()
                }
            }
        }
    }

    fun queueFile(): File = File(context.filesDir, "queue.json")

    // Appends one change to the offline queue.
    @Synchronized
    fun enqueue(change: JSONObject) {
        val file = queueFile()
        // The read and the rewrite happen under the monitor, so two appends cannot drop each
        // other's change.
        val queue = if (file.exists()) JSONArray(FileUtil.read(file)) else JSONArray()
        queue.put(change)
        file.writeText(queue.toString())
    }

    // Sends the offline queue and returns how many changes went (0 with none or on failure), then
    // saves the server's snapshot for the widget and the page, and updates the widget.
    suspend fun pages(): Int {
        val sent = withContext(Dispatchers.IO) {
            val count = runCatching {
                val file = queueFile()
                val queue = synchronized(this@ApiClient) { if (file.exists()) JSONArray(FileUtil.read(file)) else JSONArray() }
                if (queue.length() == 0) return@runCatching 0
                val (code, _) = request(SYNC_PATH, "POST", JSONObject().put("changes", queue).toString())
                if (code !in 200..299) return@runCatching 0
                // Changes queued while the request ran stay in the file.
                synchronized(this@ApiClient) {
                    val current = JSONArray(FileUtil.read(file))
                    val rest = JSONArray()
                    // enqueue only appends, so the first queue.length() entries are exactly the
                    // ones just sent. E.g. 3 sent while 2 more were queued leaves entries 3 and 4
                    // in the file.
                    for (i in queue.length() until current.length()) rest.put(current.get(i))
                    file.writeText(rest.toString())
                }
                queue.length()
            }.getOrDefault(0)
            // The snapshot is fetched whether or not any change was sent; a failed fetch keeps the
            // previous file and its time in epoch milliseconds.
            runCatching {
                val (code, body) = request(SNAPSHOT_PATH, "GET", null)
                if (code in 200..299) {
                    File(context.filesDir, "snapshot.json").writeText(body)
                    appPrefs.prefs.edit().putLong("snapshot_at", System.currentTimeMillis()).apply()
                }
            }
            count
        }
        // Back on the caller's (main) thread.
        WidgetUpdater.updateWidgets(context)
        return sent
    }
}
