/*
 * Registers this device with the server by posting a JSON payload built from stored preferences
 * and build information, then saves the flags the server returns in the same preferences. The
 * device key is generated on first use and stored, so later calls reuse it. Only a 401 returns
 * false. A failed request, any other status code or a body that cannot be parsed all return true
 * and leave the registered flag unchanged.
 */
package app.files

import android.os.Build
import app.prefs.AppPrefs
import app.widget.ApiClient
import java.util.Locale
import java.util.UUID
import org.json.JSONObject

class DeviceRegistration(private val client: ApiClient) {

    // Registers this device with the server; a 401 marks it as unregistered and returns false.
    fun register(): Boolean {
        val appPrefs = client.appPrefs as AppPrefs
        // The device key is created once: a full UUID plus the first 16 hex chars of a second one
        val key = appPrefs.prefs.getString("device_key", null) ?: (UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "").take(16)).also {
            appPrefs.prefs.edit().putString("device_key", it).apply()
        }

        val payload = JSONObject()
            .put("deviceKey", key)
            .put("pushToken", appPrefs.prefs.getString("push_token", null))
            .put("model", Build.MANUFACTURER.replaceFirstChar { it.uppercase(Locale.ROOT) } + " " + Build.MODEL)
            .put("appVersion", "1.1.0")

        // Any exception thrown by the request is caught here, so a network failure falls through
        // to return true.
        val result = runCatching {
            client.request("/m/api/device", "POST", payload.toString())
        }

        if (result.isSuccess) {
            val (code, body) = result.getOrThrow()
            if (code == 401) {
                appPrefs.setRegistered(false)
                return false
            }
            if (code in 200..299) {
                runCatching {
                    val data = JSONObject(body)
                    // A missing lockRequired or secure field is stored as false.
                    appPrefs.prefs.edit().putBoolean("lock_required", data.optBoolean("lockRequired")).apply()
                    appPrefs.prefs.edit().putBoolean("secure", data.optBoolean("secure")).apply()
                    appPrefs.prefs.edit().putLong("registered_at", System.currentTimeMillis()).apply()
                    // This line is reached only if the body parsed as JSON, because a
                    // JSONException ends the runCatching block before it.
                    appPrefs.setRegistered(true)
                }
            }
        }
        return true
    }
}
