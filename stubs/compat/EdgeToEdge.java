// Stand-in for androidx.core's WindowCompat.setDecorFitsSystemWindows(window, false) on API 35 and API 30.
package compat;

import android.view.Window;

public final class EdgeToEdge {
    private EdgeToEdge() {
    }

    public static void applyApi35(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static void applyApi30(Window window) {
        window.setDecorFitsSystemWindows(false);
    }
}
