package app.files

import com.elvolia.crm.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.sessionRefreshCoroutine() {
    withContext(Dispatchers.IO) {
        refreshSessionCookies(api)
    }
}
