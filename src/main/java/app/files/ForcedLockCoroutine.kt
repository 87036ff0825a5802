package app.files

import com.elvolia.crm.MainActivity

internal suspend fun MainActivity.forcedLockCoroutine() {
    api.syncLock(force = true)
}
