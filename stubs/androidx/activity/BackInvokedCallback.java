// Stand-in for androidx.activity's OnBackInvokedCallback adapter (API 33+): the system's back reaches the registered back callback.
package androidx.activity;

import android.window.OnBackInvokedCallback;

public final class BackInvokedCallback implements OnBackInvokedCallback {
    public final Runnable callback;

    public BackInvokedCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onBackInvoked() {
        callback.run();
    }
}
