/*
 * Calls the JavaScript bridge of a started MainActivity as its page would and checks the results
 * under Robolectric. The update and caller-ID tests read dialogs, toasts, started intents and the
 * appInfo JSON. The push test renews the token through the push service and waits for the test
 * server to list it.
 */
package com.elvolia.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.files.JsBridge;

public class UpdateCallerIdPushTest extends AppTestBase {
    /**
     * Order matters: callerIdFollowsPermissions compares this array with the requested one as a
     * comma-joined string.
     */
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG};

    private static JsBridge bridge(MainActivity activity) {
        activity.pageLoading = true;
        return (JsBridge) shadowOf(activity.web).getJavascriptInterface("TelicCRMNative");
    }

    private static boolean callerId(JsBridge bridge) throws Exception {
        // getBoolean throws when callerId is missing or not a boolean, which fails the test
        // instead of reading false.
        return new JSONObject(bridge.appInfo()).getBoolean("callerId");
    }

    @Test
    public void updateDialogOrLatestToast() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        JsBridge bridge = bridge(activity);
        signIn(activity);
        // A newer server version should make checkUpdate show a dialog. The finally block sets the
        // server back to 2 and 1.1.0, which the later toast expects, even if the await fails.
        server.setLatestVersion(3, "1.2.0");
        try {
            bridge.checkUpdate(false);
            await(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            server.setLatestVersion(2, "1.1.0");
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("1.2.0"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // getNextStartedActivity gives null when confirming started nothing, and the getAction
        // call then fails the test.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url() + "/app", view.getDataString());

        bridge.checkUpdate(false);
        await(() -> "You have the latest version (1.1.0)".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void callerIdFollowsPermissions() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        JsBridge bridge = bridge(activity);
        bridge.setCallerId(true);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(String.join(",", PHONE), String.join(",", asked.requestedPermissions));
        // One permission granted and one denied counts as refused: a toast explains and the flag
        // stays off.
        activity.onRequestPermissionsResult(asked.requestCode, PHONE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Caller ID needs the phone permissions", ShadowToast.getTextOfLatestToast());
        assertFalse(callerId(bridge));

        // With both permissions granted, the same call should need no request and should turn the
        // flag on.
        shadowOf(activity.getApplication()).grantPermissions(PHONE);
        bridge.setCallerId(true);
        idle();
        assertEquals("Caller ID on", ShadowToast.getTextOfLatestToast());
        assertTrue(callerId(bridge));

        // Turning it off is checked with no idle, so it must take effect during the call.
        bridge.setCallerId(false);
        assertFalse(callerId(bridge));
    }

    @Test
    public void pushTokenKeptAndNewOneRegistered() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // The token appears asynchronously after start, so the test waits for the push_token
        // preference.
        await(() -> activity.prefs.prefs.getString("push_token", null) != null);
        String first = activity.prefs.prefs.getString("push_token", null);
        assertEquals(activity.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).getString("token", null), first);

        signIn(activity);
        // deliverNewToken renews the token the push SDK keeps and hands it to onNewToken. The
        // preference is read with no wait, so the new value must be stored during that call.
        Robolectric.setupService(PushService.class).deliverNewToken();
        String token = activity.prefs.prefs.getString("push_token", null);
        assertNotEquals(first, token);
        await(() -> server.devices().stream().anyMatch(d -> token.equals(d.optString("pushToken"))));
    }
}
