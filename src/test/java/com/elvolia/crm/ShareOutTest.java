/*
 * Checks sharing from the page out to other apps and saving page downloads. The page reaches the
 * app through the JsBridge. Plain text and app links are shared at once, while server files need
 * the signed-in session, are fetched in the background and are shared as a content URI. Downloads
 * started in the WebView go to the system DownloadManager along with the session cookie.
 */
package com.elvolia.crm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Pair;
import android.webkit.CookieManager;

import app.files.JsBridge;

import java.io.File;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class ShareOutTest extends AppTestBase {
    /**
     * Pops the next started activity and requires it to be a chooser wrapping a SEND intent, so
     * every share goes through the system picker.
     */
    private static Intent shared(MainActivity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void sharesTextLinksAndServerFiles() throws Exception {
        MainActivity a = start(null);
        a.pageLoading = true;
        JsBridge bridge = (JsBridge) shadowOf(a.web).getJavascriptInterface("TelicCRMNative");
        assertTrue(bridge.shareText("Call Asha", "Lead"));
        Intent send = shared(a);
        assertEquals("text/plain Call Asha Lead", send.getType() + " " + send.getStringExtra(Intent.EXTRA_TEXT) + " " + send.getStringExtra(Intent.EXTRA_SUBJECT));
        // A page link under the server is shared as text, not downloaded.
        bridge.share(server.url() + "/m/leads/7", "Lead 7");
        assertEquals(server.url() + "/m/leads/7", shared(a).getStringExtra(Intent.EXTRA_TEXT));

        signIn(a);
        // A file path is fetched first, so the chooser appears only after the download finishes;
        // await polls until it does.
        bridge.share(server.url() + "/files/price-list.txt", "Prices");
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        send = shared(a);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.elvolia.crm.files/shared/price-list.txt text/plain", uri + " " + send.getType());
        // The read grant lets the receiving app open the content URI without holding its own
        // access.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("Sample price list", new Scanner(a.getContentResolver().openInputStream(uri)).nextLine());

        // A failed fetch shows a toast and starts nothing.
        bridge.share(server.url() + "/files/missing.txt", "Gone");
        await(() -> "Could not get the file".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void pageDownloadGoesToDownloads() {
        MainActivity a = start(null);
        signIn(a);
        String url = server.url() + "/files/price-list.txt", cookie = CookieManager.getInstance().getCookie(url);
        assertTrue(cookie.startsWith("session="));
        // The file name comes from the content disposition header, not from the last segment of
        // the URL.
        shadowOf(a.web).getDownloadListener().onDownloadStart(url, "Agent/1", "attachment; filename=\"prices.txt\"", "text/plain", 60);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(a.getSystemService(DownloadManager.class)).getRequest(0));
        // The request carries the WebView's session cookie and user agent, so the server sees the
        // same signed-in client.
        assertTrue(request.getRequestHeaders().containsAll(List.of(Pair.create("Cookie", cookie), Pair.create("User-Agent", "Agent/1"))));
        assertEquals(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "prices.txt")), request.getDestination());
        assertEquals("Saving prices.txt to Downloads", ShadowToast.getTextOfLatestToast());
    }
}
