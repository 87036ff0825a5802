/*
 * Dialog listener that ignores which button was pressed and opens baseUrl plus "/app" as a VIEW
 * intent through the activity's openIntentSafely.
 */
package app.files;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elvolia.crm.MainActivity;

public final class OpenAppClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public OpenAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Uri parse = Uri.parse(this.activity.baseUrl + "/app");
        activity.openIntentSafely(new Intent("android.intent.action.VIEW", parse));
    }
}
