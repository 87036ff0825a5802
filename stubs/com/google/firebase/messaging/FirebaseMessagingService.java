// Stand-in for the push SDK's messaging service: hands a newly made push token to the app's subclass.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Told each new token of this install. */
    public void onNewToken(String token) {
    }

    /** Makes a new token for this install, keeps it, and tells the service (what the push server's rotation does). */
    public final void deliverNewToken() {
        onNewToken(FirebaseMessaging.token(this, true));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
