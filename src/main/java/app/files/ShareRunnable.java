/*
 * A runnable built with a kind and posted to run a share. Kind 0 shares text and title as plain
 * text through a "Share" chooser. Any other kind treats text as a url and shares it the same way,
 * unless it begins with baseUrl plus "/files/"; such a url is handed with its title to
 * ShareFileAction in the activity's lifecycle scope.
 */
package app.files;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwnerKt;

import com.elvolia.crm.MainActivity;

import coroutines.CoroutineStarter;

/** Share actions: plain text, or a link; a link to one of the server's files is shared as the file itself. */
public final class ShareRunnable implements Runnable {
    public final int kind;
    public final JsBridge host;
    /**
     * The shared text for kind 0, and the url for any other kind.
     */
    public final String text;
    public final String title;

    public ShareRunnable(JsBridge host, String text, String title, int kind) {
        this.kind = kind;
        this.host = host;
        this.text = text;
        this.title = title;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // An arrow switch matches case 0 even though default is written first, so default
            // covers every kind other than 0.
            default -> {
                MainActivity activity = this.host.activity;
                final String url = this.text;
                final String title = this.title;
                if (!url.startsWith(activity.baseUrl + "/files/")) {
                    Intent intent = Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", url).putExtra("android.intent.extra.SUBJECT", title), "Share");
                    activity.openIntentSafely(intent);
                } else {
                    CoroutineStarter.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, new ShareFileAction(activity, title, url), 3);
                }
            }
            case 0 -> {
                final MainActivity activity = this.host.activity;
                final String text2 = this.text;
                final String title2 = this.title;
                // The title travels as the subject, which the receiving app may use or ignore.
                Intent intent2 = Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", text2).putExtra("android.intent.extra.SUBJECT", title2), "Share");
                activity.openIntentSafely(intent2);
            }
        }
    }
}
