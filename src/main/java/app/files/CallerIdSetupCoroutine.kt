/*
 * A suspend function object whose only work is to show one toast through the activity; it never
 * actually suspends.
 */
package app.files

import com.elvolia.crm.MainActivity

// Runs once the phone permissions are granted: caller ID is on.
class CallerIdSetupCoroutine(private val activity: MainActivity) : suspend () -> Unit {
    override suspend fun invoke() {
        activity.showToast("Caller ID on")
    }
}
