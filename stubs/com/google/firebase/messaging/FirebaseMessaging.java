// Stand-in for the push SDK's messaging entry point: makes this install's push token once and keeps it.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import core.AppRegistry;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public final AppRegistry registry;

    /** Background executor the token work runs on. */
    public final Executor initExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "push-token");
        thread.setDaemon(true);
        return thread;
    });

    private FirebaseMessaging(AppRegistry registry) {
        this.registry = registry;
    }

    public static synchronized FirebaseMessaging getInstance(AppRegistry registry) {
        if (instance == null) {
            instance = new FirebaseMessaging(registry);
        }
        return instance;
    }

    /** This install's token, made and kept the first time it is asked for. */
    public String blockingGetToken() {
        return token(registry.context(), false);
    }

    /** The kept token, or a new one (kept in place of the old) when renew is set or none is kept yet. */
    static synchronized String token(Context context, boolean renew) {
        SharedPreferences store = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = store.getString("token", null);
        if (token == null || renew) {
            // The token is made locally from a random UUID with no network call, unlike Firebase,
            // whose tokens are issued by its servers.
            token = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("token", token).commit();
        }
        return token;
    }
}
