// Stand-in for androidx.core's ContextCompat.checkSelfPermission.
package compat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public final class Permissions {
    private Permissions() {
    }

    /** 0 when the permission is granted, -1 when it is denied. */
    public static int check(Context context, String permission) {
        // ContextCompat answers POST_NOTIFICATIONS below API 33 from whether notifications are
        // enabled, but this stub always asks the context.
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED ? 0 : -1;
    }
}
