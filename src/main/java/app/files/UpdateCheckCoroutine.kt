/*
 * Checks the server for a newer version off the main thread and, when one exists, offers it in a
 * dialog whose Download button is handled by OpenAppClickListener.
 */
package app.files

import androidx.appcompat.app.AlertDialog
import app.widget.ApiClient
import com.elvolia.crm.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun MainActivity.updateCheckCoroutine(showIfCurrent: Boolean) {
    // The network request runs on the IO dispatcher; the dialog and the toast are shown after it
    // returns.
    val info = withContext(Dispatchers.IO) {
        fetchUpdateInfo(api)
    }
    // Null covers both "not newer" and any failure, so a failed check also shows the
    // latest-version toast.
    if (info == null) {
        if (showIfCurrent) showToast("You have the latest version (1.1.0)")
        return
    }

    // info.second is the version name taken from the server's "name" field.
    val dialog = AlertDialog.Builder(this)
        .setTitle("Update available")
        .setMessage("Example App ${info.second} is ready. Download and install it now?")
        .setPositiveButton("Download", OpenAppClickListener(this))
        .setNegativeButton("Later", null).create()
    dialog.show()
}

// The server's latest app version as (code, name) when newer than this build (code 2); null when
// not newer or on any failure.
fun fetchUpdateInfo(api: ApiClient): Pair<Int, String>? = runCatching {
    val (code, body) = api.request(ApiClient.VERSION_PATH, "GET", null)
    // Any non-2xx status yields null.
    if (code !in 200..299) return@runCatching null
    val data = JSONObject(body)
    // A missing or non-integer "code" throws, and runCatching turns that into null.
    val latest = data.getInt("code")
    if (latest > 2) Pair(latest, data.getString("name")) else null
}.getOrNull()

class UpdateCheckCoroutine(
    private val activity: MainActivity,
    private val showIfCurrent: Boolean
) : suspend () -> Unit {
    override suspend fun invoke() = activity.updateCheckCoroutine(showIfCurrent)
}
