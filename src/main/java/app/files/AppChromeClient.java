/*
 * Handles the web page's requests for device resources and file uploads on behalf of the activity.
 * Microphone capture is granted at once when RECORD_AUDIO is already held; otherwise the request
 * is parked in activity.pendingPermission while requestPermissionLauncher asks the system. File
 * inputs open a document picker, plus a camera option when CAMERA is held, through scanLauncher.
 * The launchers' result handlers later read fileCallback, pendingUri and pendingPermission from
 * the activity. Only one of each is kept, so a newer request cancels or denies the one before it.
 */
package app.files;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcelable;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.elvolia.crm.MainActivity;

import compat.Permissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/** The WebChromeClient: microphone prompts and file pickers. */
public final class AppChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public AppChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        PermissionRequest request2 = request;
        // The microphone, asked for by a page of our own host, is the only
        // permission ever granted - anything else is denied outright.
        final MainActivity activity = this.activity;
        String[] resources = request2.getResources();
        // Both tests must pass, so a request from another host, or one from activity.host without
        // AUDIO_CAPTURE, falls through to the deny branch.
        if (Arrays.asList(resources).contains("android.webkit.resource.AUDIO_CAPTURE") && Objects.equals(request2.getOrigin().getHost(), activity.host)) {
            if (Permissions.check(activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                // Only the audio resource is granted, so a request that also lists video capture
                // gets audio alone.
                request2.grant(new String[]{"android.webkit.resource.AUDIO_CAPTURE"});
                return;
            }
            // Hold the request until the system prompt answers; an older
            // pending one is denied.
            PermissionRequest pending = activity.pendingPermission;
            if (pending != null) {
                pending.deny();
            }
            activity.pendingPermission = request2;
            // The result handler for this launcher takes the parked request, clears the field and
            // then grants or denies it.
            activity.requestPermissionLauncher.launch("android.permission.RECORD_AUDIO");
        } else {
            request2.deny();
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        final MainActivity activity = this.activity;
        // An earlier chooser that was never answered gets null, which WebView reads as a cancel,
        // before its callback is replaced.
        ValueCallback old = activity.fileCallback;
        if (old != null) {
            old.onReceiveValue(null);
        }
        activity.fileCallback = filePathCallback;
        Intent pick = new Intent("android.intent.action.GET_CONTENT");
        pick.addCategory("android.intent.category.OPENABLE");
        pick.setType("*/*");
        pick.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/*", "application/pdf", "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/plain", "text/csv"});
        // Several files may be picked only when the page's input asks for multiple selection.
        pick.putExtra("android.intent.extra.ALLOW_MULTIPLE", fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE);
        ArrayList initialIntents = new ArrayList();
        if (Permissions.check(activity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            // Offer the camera too: it writes to a cache file shared through
            // the FileProvider, with write access granted to the camera app.
            File cameraDir = new File(activity.getCacheDir(), "camera");
            cameraDir.mkdirs();
            // The millisecond timestamp gives each capture its own file name.
            File cameraFile = new File(cameraDir, "photo-" + System.currentTimeMillis() + ".jpg");
            activity.pendingUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", cameraFile);
            initialIntents.add(new Intent("android.media.action.IMAGE_CAPTURE").putExtra("output", activity.pendingUri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        } else {
            // Cleared so that the result handler cannot hand back a photo uri left over from an
            // earlier chooser.
            activity.pendingUri = null;
        }
        // With no camera permission the list is empty and the chooser offers only the picker.
        Intent chooser = Intent.createChooser(pick, "Add a file").putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) initialIntents.toArray(new Intent[0]));
        activity.scanLauncher.launch(chooser);
        // Returning true tells WebView that the app owns filePathCallback and will answer it.
        return true;
    }
}
