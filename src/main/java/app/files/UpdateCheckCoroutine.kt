package app.files

import androidx.appcompat.app.AlertDialog
import com.elvolia.crm.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.updateCheckCoroutine(showIfCurrent: Boolean) {
    val info = withContext(Dispatchers.IO) {
        fetchUpdateInfo(api)
    }
    if (info == null) {
        if (showIfCurrent) showToast("You have the latest version (1.1.0)")
        return
    }

    val dialog = AlertDialog.Builder(this)
        .setTitle("Update available")
        .setMessage("Example App ${info.second} is ready. Download and install it now?")
        .setPositiveButton("Download", UpdateDownloadListener(this))
        .setNegativeButton("Later", null).create()
    dialog.show()
}
