/*
 * Runs the activity's startup checks in a fixed order. The session refresh and the secure-flag
 * update come first. The registration and lock sync, the notification permission request, the lock
 * enabling and the update check follow.
 */
package app.files

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import com.elvolia.crm.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Secure flag (refreshed at most every 6h unless forced), registration/lock sync, permission prompt,
// lock autoenable, update check. Clears `uploading` when the startup sequence ends.
internal suspend fun MainActivity.startupSecurityCoroutine(force: Boolean) {
    try {
        // 6 × 60 × 60 × 1000 = 21,600,000 ms. If registered_at is unset it reads as 0, so the gap
        // is huge and the refresh runs.
        val skip = !force && System.currentTimeMillis() - prefs.prefs.getLong("registered_at", 0L) <= 6L * 60L * 60L * 1000L
        if (!skip) {
            val refreshed = withContext(Dispatchers.IO) {
                refreshSessionCookies(api)
            }
            // When the refresh fails, stop without running the sync steps below.
            if (!refreshed) return
            // The window flag changes only when a refresh ran; when it is skipped, the current
            // flags stay as they are.
            if (prefs.prefs.getBoolean("secure", false)) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            else window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

        api.syncRegistration()
        api.syncLock(force = force)

        if (force && Build.VERSION.SDK_INT >= 33 &&
            ActivityCompat.checkSelfPermission(this@startupSecurityCoroutine, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED) {
            // The permission is requested through fileChooserLauncher, and only on a forced run on
            // API 33 or later.
            fileChooserLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        if (prefs.prefs.getBoolean("lock_required", false) &&
            !prefs.prefs.getBoolean("lock", false)) {
            // Turns the lock on when it is required but currently off.
            setLockEnabled(true)
        }

        checkForUpdate(false)
    } finally {
        // Being in finally, this also runs after the early return and when any step throws.
        uploading = false
    }
}

class StartupSecurityCoroutine(
    private val activity: MainActivity,
    private val force: Boolean
) : suspend () -> Unit {
    override suspend fun invoke() = activity.startupSecurityCoroutine(force)
}
