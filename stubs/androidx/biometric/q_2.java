// Stand-in for androidx.biometric.BiometricManager's injector: the context whose authentication capability is asked.
package androidx.biometric;

import android.content.Context;

public final class q_2 {
    public final Context context;

    public q_2(Context context) {
        this.context = context;
    }
}
