/*
 * Reads the page count from the api, posts an OfflineSyncNotifier to the UI thread only for a
 * positive count, then queues a toast there for any count.
 */
package app.files

import com.elvolia.crm.MainActivity

suspend fun showPageCount(activity: MainActivity) {
    val pages = activity.api.pages()
    if (pages > 0) {
        activity.runOnUiThread(OfflineSyncNotifier(activity, pages))
    }
    // Toast after the check, on the UI thread
    activity.runOnUiThread { activity.showToast("Files ready offline") }
}

class ShowPageCountAction(private val activity: MainActivity) : suspend () -> Unit {
    override suspend fun invoke() = showPageCount(activity)
}
