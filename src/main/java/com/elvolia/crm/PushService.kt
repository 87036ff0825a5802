/*
 * Saves each new push token with apply, then launches PushServiceStarter in a coroutine on
 * Dispatchers.IO, so onNewToken returns without waiting for that work to finish.
 */
package com.elvolia.crm

import app.files.PushServiceStarter
import app.prefs.AppPrefs
import com.google.firebase.messaging.FirebaseMessagingService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Keeps each new push token and registers the device with the server under it.
class PushService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        AppPrefs(this, 1).prefs.edit().putString("push_token", token).apply()
        CoroutineScope(Dispatchers.IO).launch {
            PushServiceStarter(this@PushService).start()
        }
    }
}
