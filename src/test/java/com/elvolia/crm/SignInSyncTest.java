/*
 * End-to-end checks of what happens once the page signs in: device registration with the test
 * server, startup security, the offline change queue and its upload when the network returns, and
 * sign-out. They also cover the rule that bridge calls work only on the app's own page and the
 * refresh done on return after time away. All tests share the server from AppTestBase, whose
 * devices() and changes() record what the app sent. They also share the app's preferences, which
 * the tests read to see each step finish.
 */
package com.elvolia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.net.ConnectivityManager;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import app.files.JsBridge;

public class SignInSyncTest extends AppTestBase {
    /**
     * The server is shared across tests, so the flags one test turns on are turned off again after
     * each test.
     */
    @After
    public void resetServer() {
        server.setSecure(false);
        server.setLockRequired(false);
    }

    /**
     * Starts the app, signs in and marks a page as loading, so bridge calls are accepted straight
     * away.
     */
    private static MainActivity signedIn() {
        MainActivity a = start(new Intent(Intent.ACTION_MAIN));
        signIn(a);
        a.getPrefs().setSignedIn(true);
        a.pageLoading = true;
        return a;
    }

    private static JsBridge bridge(MainActivity a) {
        return (JsBridge) shadowOf(a.web).getJavascriptInterface("TelicCRMNative");
    }

    private static JSONObject device(String key) {
        // Returns the server's record for the device with this key, or null when that device never
        // registered.
        return server.devices().stream().filter(d -> d.optString("deviceKey").equals(key)).findFirst().orElse(null);
    }

    private static void networkBack(MainActivity a) {
        // Fires onAvailable on every registered callback, as the system does when a connection
        // comes back.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(a.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
            cb.onAvailable(ShadowNetwork.newInstance(1));
        }
    }

    @Test
    public void finishedAppPageSignsInAndRunsStartupSecurity() throws Exception {
        server.setSecure(true);
        server.setLockRequired(true);
        MainActivity a = start(new Intent(Intent.ACTION_MAIN));
        ((ShadowBiometricManager) Shadow.extract(a.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        signIn(a);
        WebViewClient client = shadowOf(a.web).getWebViewClient();
        // A finished app page after sign-in starts registration, lock sync and the update check;
        // uploading turns false once that work is done.
        client.onPageFinished(a.web, server.url() + "/m");
        await(() -> !a.uploading);
        SharedPreferences p = a.getPrefs().prefs;
        JSONObject d = device(p.getString("device_key", null));
        // Each flag is written by a different startup step, so all of them must hold together.
        assertTrue(p.getBoolean("signed_in", false) && p.getBoolean("registered", false) && p.getBoolean("secure", false)
                && p.contains("lock_sent") && p.getBoolean("lock", false) && p.getLong("update_checked_at", 0) > 0);
        // The server received the stored push token, the device model and the app version.
        assertEquals(p.getString("push_token", "none") + "|Robolectric robolectric|1.1.0",
                d.optString("pushToken") + "|" + d.optString("model") + "|" + d.optString("appVersion"));
        // The server asks for a secure device, so screenshots are blocked through FLAG_SECURE.
        assertTrue(shadowOf(a.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_SECURE));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Finishing on the login page means the session has ended, so signed_in is cleared.
        client.onPageFinished(a.web, server.url() + "/account/login");
        assertFalse(p.getBoolean("signed_in", true));
    }

    @Test
    public void offlineQueueSentWhenNetworkReturns() throws Exception {
        MainActivity a = signedIn();
        AppWidgetManager widgets = AppWidgetManager.getInstance(a);
        // A home-screen widget exists so the sync can be seen refreshing its title.
        int widget = shadowOf(widgets).createWidget(TodayWidget.class, R.layout.widget_main);
        JsBridge b = bridge(a);
        int before = server.changes().size();
        // Valid JSON is queued; malformed JSON is rejected and not counted.
        assertTrue(b.queue("{\"type\":\"note\",\"text\":\"Met Ravi\"}") && b.queue("{\"type\":\"call\"}") && !b.queue("{oops"));
        assertEquals(2, b.queued());
        networkBack(a);
        await(() -> ShadowToast.showedToast("Files ready offline"));
        // There are exactly two toasts: the sent count first, then the offline files notice, which
        // is why that notice is the latest.
        assertTrue(ShadowToast.showedToast("2 changes made offline sent") && ShadowToast.shownToastCount() == 2);
        assertEquals("Files ready offline", ShadowToast.getTextOfLatestToast());
        // Changes reach the server in queue order, and the queue ends empty.
        assertEquals("Met Ravi", server.changes().get(before).getString("text"));
        assertEquals(before + 2, server.changes().size());
        assertEquals(0, b.queued());
        // The sync also stores a snapshot with the workspace and the time, and the widget title
        // uses that workspace.
        assertEquals("Northwind Sales", new JSONObject(b.snapshot()).getString("workspace"));
        assertTrue(a.getPrefs().prefs.getLong("snapshot_at", 0) > 0);
        assertEquals("Northwind Sales · Today", ((TextView) shadowOf(widgets).getViewFor(widget).findViewById(R.id.wb_title)).getText().toString());
        // While signed out, the network callback sends nothing and the change stays queued.
        a.getPrefs().setSignedIn(false);
        b.queue("{\"type\":\"call\"}");
        networkBack(a);
        idle();
        assertEquals(1, b.queued());
    }

    @Test
    public void signedOutFromPageClearsSession() {
        MainActivity a = signedIn();
        bridge(a).signedOut();
        idle();
        assertFalse(a.getPrefs().prefs.getBoolean("signed_in", true));
        // Sign-out removes the server's cookie and clears the WebView cache, including disk files.
        assertNull(CookieManager.getInstance().getCookie(server.url()));
        assertTrue(shadowOf(a.web).didClearCacheIncludeDiskFiles());
    }

    @Test
    public void appInfoAndPageLoadingGate() throws Exception {
        MainActivity a = signedIn();
        a.getPrefs().prefs.edit().putBoolean("lock", true).putBoolean("lock_required", true).commit();
        WebViewClient client = shadowOf(a.web).getWebViewClient();
        JsBridge b = bridge(a);
        // An https page on the app host opens the gate, so appInfo answers and reports both lock
        // flags from preferences.
        client.onPageStarted(a.web, server.url().replace("http:", "https:") + "/m", null);
        assertEquals("{\"version\":\"1.1.0\",\"code\":2,\"model\":\"Robolectric robolectric\",\"lock\":true,\"lockRequired\":true,\"callerId\":false,\"push\":true}", b.appInfo());
        assertTrue(b.queue("{\"type\":\"call\"}"));
        // A plain http page closes the gate: every bridge call returns null, false or 0, and
        // signedOut is ignored.
        client.onPageStarted(a.web, server.url() + "/m", null);
        b.signedOut();
        idle();
        assertTrue(b.appInfo() == null && !b.queue("{}") && b.queued() == 0 && b.snapshot() == null && a.getPrefs().prefs.getBoolean("signed_in", false));
        // retry is not gated, and the change queued earlier is still sent.
        b.retry();
        await(() -> ShadowToast.showedToast("1 change made offline sent"));
    }

    @Test
    public void returningAfterTwoAndAHalfMinutesReloadsAndSyncs() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        MainActivity a = c.get();
        signIn(a);
        a.getPrefs().setSignedIn(true);
        a.pageLoading = true;
        SharedPreferences p = a.getPrefs().prefs;
        // 100 s away re-registers the device and resends the lock flag without reloading the page.
        away(c, 100_000);
        await(() -> p.getBoolean("registered", false) && p.contains("lock_sent"));
        assertEquals(0, shadowOf(a.web).getReloadInvocations());
        assertFalse(device(p.getString("device_key", null)).optBoolean("lock", true));
        ((ShadowBiometricManager) Shadow.extract(a.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        bridge(a).setLock(true);
        await(() -> device(p.getString("device_key", null)).optBoolean("lock"));
        long registeredAt = p.getLong("registered_at", 0);
        // 151 s is over two and a half minutes, so the page reloads once and registration runs
        // again.
        away(c, 151_000);
        assertEquals(1, shadowOf(a.web).getReloadInvocations());
        await(() -> p.getLong("registered_at", 0) > registeredAt);
        // With the cookies gone, even a return after 0 s finds the session lost and clears
        // registered.
        CookieManager.getInstance().removeAllCookies(null);
        away(c, 0);
        await(() -> !p.getBoolean("registered", true));
    }

    private static void away(ActivityController<MainActivity> c, long ms) {
        c.pause().stop();
        // Sets the background time outright to now minus the given span before resuming.
        c.get().getPrefs().prefs.edit().putLong("background_at", System.currentTimeMillis() - ms).commit();
        c.restart().resume();
        idle();
    }
}
