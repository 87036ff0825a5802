/*
 * Checks the activity's start-up and its page rules: which URL opens first and which clients and
 * bridge are attached to the WebView. They also check which links stay in the WebView and which
 * are handed to other apps, how load errors and the back key are handled, and when a page counts
 * as the app's own. Fake WebResourceRequest and WebResourceError objects let the tests call the
 * WebViewClient directly, without real loading.
 */
package com.elvolia.crm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.files.AppChromeClient;
import app.files.AppWebViewClient;
import app.files.DownloadStartListener;
import app.files.JsBridge;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class StartTest extends AppTestBase {
    static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Test
    public void startOpensHomeWithBridgeAndClientsAndRecreateRestores() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        ShadowWebView web = shadowOf(c.get().web);
        // Launch goes to the server's /m home page.
        assertEquals(server.url() + "/m", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("TelicCRMNative") instanceof JsBridge);
        assertTrue(web.getWebViewClient() instanceof AppWebViewClient);
        assertTrue(web.getWebChromeClient() instanceof AppChromeClient);
        assertTrue(web.getDownloadListener() instanceof DownloadStartListener);
        web.pushEntryToHistory(server.url() + "/m/leads/7");
        // Recreating restores the WebView from its history, so the last page is shown again, and
        // only one network callback stays registered.
        c.recreate();
        assertEquals(server.url() + "/m/leads/7", loaded(c.get()));
        assertEquals(1, shadowOf(c.get().getSystemService(ConnectivityManager.class)).getNetworkCallbacks().size());
    }

    @Test
    public void deepLinkOpensOnlyServerAppPaths() {
        String lead = server.url() + "/m/leads/7", home = server.url() + "/m";
        MainActivity a = start(view(lead));
        assertEquals(lead, loaded(a));
        // Other hosts, and server paths outside /m, open the home page instead. Loading the lead
        // first in each round shows that the other link replaces it rather than leaving it in
        // place.
        for (String other : new String[]{"https://elsewhere.example/m", "https://id.sample.example/m", server.url() + "/files/x"}) {
            a.onNewIntent(view(lead));
            a.onNewIntent(view(other));
            // The message is the link itself, so a failure names which one broke.
            assertEquals(other, home, loaded(a));
        }
    }

    @Test
    public void backGoesBackInWebViewElseLeaves() {
        MainActivity a = start(new Intent(Intent.ACTION_MAIN));
        ShadowWebView web = shadowOf(a.web);
        web.pushEntryToHistory(server.url() + "/m");
        web.pushEntryToHistory(server.url() + "/m/leads/7");
        // The first back steps back in the WebView history; once it cannot go back, back finishes
        // the activity without another goBack.
        pressBack(a);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
        pressBack(a);
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(a.isFinishing());
    }

    /**
     * Sends the down and up pair, since a back press is made of both.
     */
    static void pressBack(MainActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static WebResourceRequest request(String url, boolean mainFrame) {
        // A dynamic proxy that answers getUrl with the URL and every other call with the
        // main-frame flag, which suits isForMainFrame and the other boolean getters.
        return (WebResourceRequest) Proxy.newProxyInstance(StartTest.class.getClassLoader(), new Class[]{WebResourceRequest.class},
                (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : (Object) mainFrame);
    }

    static WebResourceError error(int code) {
        // An error with a fixed code and an empty description.
        return new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return ""; }
        };
    }

    @Test
    public void pageRules() throws Exception {
        MainActivity a = start(new Intent(Intent.ACTION_MAIN));
        WebView w = a.web;
        AppWebViewClient client = (AppWebViewClient) shadowOf(w).getWebViewClient();
        // Any https port on the app host counts as the app.
        String https = "https://" + a.host + ":1";
        // Null means the WebView loads the link itself. An action means the link is overridden and
        // opened outside with that action, and "blocked" means it is overridden and nothing is
        // started.
        String[][] cases = {
                {https + "/m/leads", null}, {"https://id.sample.example/login", null}, {"file:///android_asset/offline.html", null},
                {https + "/files/q.pdf", Intent.ACTION_VIEW}, {https + "/app/crm.apk", Intent.ACTION_VIEW},
                {"https://elsewhere.example/m", Intent.ACTION_VIEW}, {"tel:+919876543210", Intent.ACTION_DIAL},
                {"mailto:a@b.in", Intent.ACTION_VIEW}, {"file:///data/data/x", "blocked"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1] != null, client.shouldOverrideUrlLoading(w, request(c[0], true)));
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(c[0], c[1] == null || c[1].equals("blocked") ? null : c[1] + " " + c[0],
                    started == null ? null : started.getAction() + " " + started.getData());
        }
        // Makes starting an intent that no app handles fail, so the next line reaches the no-app
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(w, request("whatsapp://send?text=x", true)));
        assertEquals("No app on this phone can open that", ShadowToast.getTextOfLatestToast());

        // A sub-resource failure and a bad URL leave the page as it was; only a connection failure
        // on the main frame shows the bundled offline page.
        client.onReceivedError(w, request(https + "/m/img.png", false), error(WebViewClient.ERROR_HOST_LOOKUP));
        client.onReceivedError(w, request(https + "/m", true), error(WebViewClient.ERROR_BAD_URL));
        assertEquals(server.url() + "/m", loaded(a));
        client.onReceivedError(w, request(https + "/m", true), error(WebViewClient.ERROR_CONNECT));
        assertEquals("file:///android_asset/offline.html", loaded(a));
        assertTrue(new String(a.getAssets().open("offline.html").readAllBytes()).contains("offline"));

        // pageLoading is true only for https on the app host and for the offline page.
        for (String[] c : new String[][]{{https + "/m", "true"}, {"http://" + a.host + "/m", "false"},
                {"https://elsewhere.example/m", "false"}, {"file:///android_asset/offline.html", "true"}}) {
            client.onPageStarted(w, c[0], null);
            assertEquals(c[0], Boolean.parseBoolean(c[1]), a.pageLoading);
        }
    }
}
