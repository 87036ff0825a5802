// Stand-in for androidx.core's ViewCompat.setOnApplyWindowInsetsListener.
package compat;

import android.view.View;

public final class InsetsHelper {
    private InsetsHelper() {
    }

    public static void setOnApplyWindowInsetsListener(View view, SimpleCallback listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
