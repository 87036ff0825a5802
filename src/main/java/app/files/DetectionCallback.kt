/*
 * One function object that serves two results, chosen by kind. Kind 0 passes the value, null
 * included, to the activity's scan delivery. Any other kind stores the value as the push token,
 * written with apply.
 */
package app.files

import com.elvolia.crm.MainActivity

// Kind 0 hands a scan result (or null) to the page; kind 1 keeps the push token.
class DetectionCallback(
    private val activity: MainActivity,
    private val kind: Int
) : (String?) -> Unit {
    override fun invoke(value: String?) {
        when (kind) {
            0 -> activity.deliverScanResult(value)
            else -> activity.prefs.prefs.edit().putString("push_token", value).apply()
        }
    }
}
