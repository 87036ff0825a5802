/*
 * Lets a share request be stored as a suspend function value: ShareFileAction keeps the activity,
 * subject and cache key, and invoking it just runs shareFile with them.
 */
package app.files

import android.content.Intent
import androidx.core.content.FileProvider
import com.elvolia.crm.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Fetches the file in the background, then offers it through the system share sheet.
suspend fun shareFile(activity: MainActivity, subject: String, cacheKey: String) {
    val file = withContext(Dispatchers.IO) { activity.fileDownloadCoroutine(cacheKey) }
    if (file == null) {
        activity.showToast("Could not get the file")
        return
    }
    // The authority is the package name plus .files; it has to match a FileProvider declared for
    // the app, or getUriForFile throws.
    val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.files", file)
    // Unknown MIME types fall back to generic binary data.
    val type = activity.contentResolver.getType(uri) ?: "application/octet-stream"
    val intent = Intent(Intent.ACTION_SEND)
        .setType(type)
        .putExtra(Intent.EXTRA_STREAM, uri)
        .putExtra(Intent.EXTRA_SUBJECT, subject)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    activity.openIntentSafely(Intent.createChooser(intent, "Share"))
}

class ShareFileAction(
    private val activity: MainActivity,
    private val subject: String,
    private val cacheKey: String
) : suspend () -> Unit {
    override suspend fun invoke() = shareFile(activity, subject, cacheKey)
}
