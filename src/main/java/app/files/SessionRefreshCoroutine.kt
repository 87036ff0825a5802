package app.files

import app.widget.ApiClient
import com.elvolia.crm.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.sessionRefreshCoroutine() {
    withContext(Dispatchers.IO) {
        refreshSessionCookies(api)
    }
}

// Asks the server to refresh the session; true on a 2xx answer. request() keeps the new cookies.
fun refreshSessionCookies(api: ApiClient): Boolean =
    runCatching { api.request(ApiClient.SESSION_PATH, "POST", null).first in 200..299 }.getOrDefault(false)
