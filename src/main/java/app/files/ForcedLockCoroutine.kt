/*
 * Wraps a forced lock sync of the activity as a suspend function object.
 */
package app.files

import com.elvolia.crm.MainActivity

internal suspend fun MainActivity.forcedLockCoroutine() {
    api.syncLock(force = true)
}

class ForcedLockCoroutine(
    private val activity: MainActivity
) : suspend () -> Unit {
    override suspend fun invoke() = activity.forcedLockCoroutine()
}
