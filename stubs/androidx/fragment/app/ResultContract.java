// Stand-in for androidx.activity.result.contract's contracts (RequestMultiplePermissions, RequestPermission, StartActivityForResult, TakePicture), chosen by kind.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import launchers.LaunchResult;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ResultContract {
    /** 1 several permissions, 2 one permission, 3 an activity for a result, 4 a picture taken to a Uri. */
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    /** The permissions to ask for, or null for the kinds that start an activity. */
    public String[] permissions(Object input) {
        switch (kind) {
            case 1: return (String[]) input;
            case 2: return new String[]{(String) input};
            default: return null;
        }
    }

    public Intent createIntent(Object input) {
        if (kind == 4) {
            return new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", (Uri) input);
        }
        return (Intent) input;
    }

    /** The answer when every permission asked for is already held, else null. */
    public Object grantedResult(Context context, Object input) {
        String[] permissions = permissions(input);
        if (permissions == null) return null;
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return null;
        }
        if (kind == 2) return Boolean.TRUE;
        Map<String, Boolean> result = new LinkedHashMap<>();
        for (String permission : permissions) {
            result.put(permission, Boolean.TRUE);
        }
        return result;
    }

    public Object parseResult(int resultCode, Intent data) {
        if (kind == 4) return resultCode == Activity.RESULT_OK;
        return new LaunchResult(resultCode, data);
    }

    public Object parsePermissionResult(String[] permissions, int[] grantResults) {
        if (kind == 2) {
            return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        Map<String, Boolean> result = new LinkedHashMap<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }
}
