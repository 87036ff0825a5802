/*
 * Syncs registration first, then the lock without forcing, as a suspend function object.
 */
package app.files

import com.elvolia.crm.MainActivity

class LockToggleCoroutine(
    private val activity: MainActivity
) : suspend () -> Unit {
    override suspend fun invoke() {
        activity.api.syncRegistration()
        activity.api.syncLock(force = false)
    }
}
