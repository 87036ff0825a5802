// Stand-in for androidx.biometric.BiometricManager's injector: the context whose authentication capability is asked.
package androidx.biometric;

import android.content.Context;

public final class DefaultInjector {
    public final Context context;

    public DefaultInjector(Context context) {
        this.context = context;
    }
}
