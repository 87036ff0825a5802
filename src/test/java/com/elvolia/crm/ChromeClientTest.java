/*
 * Checks the WebChromeClient that the activity installs. The file chooser test opens one chooser
 * after another, answers each through an activity result and records what the page's callback
 * gets. The microphone test feeds PermissionRequest subclasses and checks which are granted, which
 * go through the system prompt and which are denied.
 */
package com.elvolia.crm;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE;
import static android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

public class ChromeClientTest extends AppTestBase {
    /**
     * The extra under which the system permission intent lists the names; the results come back
     * under the matching RESULTS key.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private final List<String> got = new ArrayList<>();
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    private Intent choose(MainActivity a, String tag, int mode) {
        // Each callback records its tag with the Uri array received, and Arrays.toString gives
        // null when the page is answered with null. Every parameter except the mode is null, so
        // only the mode steers the chooser.
        assertTrue(shadowOf(a.web).getWebChromeClient().onShowFileChooser(a.web, v -> got.add(tag + Arrays.toString(v)), new WebChromeClient.FileChooserParams() {
            public int getMode() { return mode; }
            public String[] getAcceptTypes() { return null; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        }));
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent, pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Mode 1 is WebChromeClient's open-multiple mode, so it alone should allow several picks:
        // mode 1 expects the title followed by true.
        assertEquals("Add a file " + (mode == 1), chooser.getStringExtra(Intent.EXTRA_TITLE) + " " + pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        return chooser;
    }

    @Test
    public void fileChooserAnswersThePage() {
        MainActivity a = start(null);
        ShadowActivity shadow = shadowOf(a);
        app.grantPermissions(CAMERA);
        Uri x = Uri.parse("content://docs/x"), y = Uri.parse("content://docs/y");
        Intent chooser = choose(a, "several", 1), picked = new Intent();
        // Several picks arrive as ClipData items rather than as the data Uri.
        ClipData clip = ClipData.newRawUri("", x);
        clip.addItem(new ClipData.Item(y));
        picked.setClipData(clip);
        shadow.receiveResult(chooser, RESULT_OK, picked);
        shadow.receiveResult(choose(a, "one", 0), RESULT_OK, new Intent().setData(x));
        chooser = choose(a, "photo", 0);
        // With the camera granted, the chooser offers a capture intent whose output Uri receives
        // the photo; RESULT_OK with no data then answers the page with that Uri.
        Uri photo = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra("output");
        assertTrue(photo.toString().startsWith("content://com.elvolia.crm.files/camera/photo-"));
        shadow.receiveResult(chooser, RESULT_OK, null);
        // This chooser is never answered; opening the next one answers it with null.
        choose(a, "first", 0);
        shadow.receiveResult(choose(a, "second", 0), RESULT_CANCELED, null);
        app.denyPermissions(CAMERA);
        chooser = choose(a, "nocamera", 0);
        // Without the camera permission no capture intent is offered, and a result with no data
        // answers null.
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        shadow.receiveResult(chooser, RESULT_OK, null);
        assertEquals(List.of("several[" + x + ", " + y + "]", "one[" + x + "]", "photo[" + photo + "]", "firstnull", "secondnull", "nocameranull"), got);
    }

    /**
     * Built from an origin followed by the requested resources, it records the answer as text: the
     * granted list, denied, or none while unanswered.
     */
    static class Request extends PermissionRequest {
        final String[] asked;
        String answer = "none";

        Request(String... asked) { this.asked = asked; }
        public Uri getOrigin() { return Uri.parse(asked[0]); }
        public String[] getResources() { return Arrays.copyOfRange(asked, 1, asked.length); }
        public void grant(String[] granted) { answer = Arrays.toString(granted); }
        public void deny() { answer = "denied"; }
    }

    /** Answers the system prompt the way Android does, through the activity result of its REQUEST_PERMISSIONS intent. */
    private static void answer(MainActivity a, int grant) {
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertArrayEquals(new String[]{RECORD_AUDIO}, asked.getStringArrayExtra(NAMES));
        // grant 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        shadowOf(a).receiveResult(asked, RESULT_OK, new Intent().putExtra(NAMES, new String[]{RECORD_AUDIO}).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant}));
    }

    @Test
    public void microphoneOnlyForOwnPages() {
        MainActivity a = start(null);
        WebChromeClient chrome = shadowOf(a.web).getWebChromeClient();
        String page = server.url() + "/m/notes", granted = "[" + RESOURCE_AUDIO_CAPTURE + "]";
        app.grantPermissions(RECORD_AUDIO);
        Request held = new Request(page, RESOURCE_AUDIO_CAPTURE, RESOURCE_VIDEO_CAPTURE);
        // With RECORD_AUDIO already held, a request for audio and video from the app's own page is
        // granted audio alone.
        chrome.onPermissionRequest(held);
        assertEquals(granted, held.answer);

        app.denyPermissions(RECORD_AUDIO);
        Request prompted = new Request(page, RESOURCE_AUDIO_CAPTURE), refused = new Request(page, RESOURCE_AUDIO_CAPTURE);
        chrome.onPermissionRequest(prompted);
        // The request waits for the system prompt; a granted prompt then grants the page its
        // audio, while a refused one denies it and shows a toast.
        answer(a, 0);
        chrome.onPermissionRequest(refused);
        answer(a, -1);
        assertEquals("Allow the microphone to record voice notes", ShadowToast.getTextOfLatestToast());

        Request otherHost = new Request("https://elsewhere.example/m", RESOURCE_AUDIO_CAPTURE), camera = new Request(page, RESOURCE_VIDEO_CAPTURE);
        chrome.onPermissionRequest(otherHost);
        // A page from another host is denied, and so is a camera-only request even from the app's
        // own page.
        chrome.onPermissionRequest(camera);
        assertEquals(List.of(granted, "denied", "denied", "denied"), List.of(prompted.answer, refused.answer, otherHost.answer, camera.answer));
    }
}
