package app.accessibility;

import android.content.Intent;
import android.net.Uri;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.BackInvokedCallback;

public abstract class BackInvokeCompat {
    public static OnBackInvokedCallback toBackCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static Object getStreamUri(Intent intent) {
        // Typed extra lookup, available only from API 33; yields null when the extra is absent.
        return intent.getParcelableExtra("android.intent.extra.STREAM", Uri.class);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, BackInvokedCallback callback) {
        // The first argument is the callback priority.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, callback);
    }
}
