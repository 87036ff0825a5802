package app.files

import app.widget.ApiClient
import com.elvolia.crm.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun MainActivity.sessionRefreshCoroutine() {
    withContext(Dispatchers.IO) {
        refreshSessionCookies(api)
    }
}

// Asks the server to refresh the session; true on a 2xx answer, whose "secure" is stored for the
// window's secure flag. request() keeps the new cookies.
fun refreshSessionCookies(api: ApiClient): Boolean = runCatching {
    val (code, body) = api.request(ApiClient.SESSION_PATH, "POST", null)
    if (code in 200..299) api.appPrefs.prefs.edit().putBoolean("secure", JSONObject(body).optBoolean("secure")).apply()
    code in 200..299
}.getOrDefault(false)
