/*
 * Starts device registration from PushService by building an ApiClient on the service's
 * application context and running the blocking register call on the IO dispatcher.
 */
package app.files

import app.widget.ApiClient
import com.elvolia.crm.PushService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PushServiceStarter(private val service: PushService) {

    suspend fun start() {
        val api = ApiClient(service.applicationContext, 25)

        withContext(Dispatchers.IO) {
            DeviceRegistration(api).register()
        }
    }
}
