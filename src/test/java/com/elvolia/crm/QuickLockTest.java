/*
 * Robolectric checks of the app lock: turning it on and off through the page's JavaScript bridge,
 * and the cover view with its confirm prompt that appears on start and after a long absence. Both
 * tests read and write the same "telic_crm" preferences the activity uses, through the keys
 * "lock", "lock_required" and "background_at". The shadow BiometricManager is steered to decide
 * whether the phone can authenticate. Time away is simulated by backdating the stored background
 * timestamp between stop and restart rather than by waiting.
 */
package com.elvolia.crm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.view.View;

import androidx.fragment.app.PromptFragmentManager;
import androidx.fragment.app.PromptFragmentController;

import app.files.JsBridge;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuickLockTest extends AppTestBase {
    /**
     * The same preference file the app keeps its lock flags in, so the test can both preset and
     * inspect them.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("telic_crm", 0);

    private static void canAuthenticate(boolean can) {
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(can);
    }

    /**
     * Checks the stored flag and the latest toast in one string. The default is the opposite of
     * the expected value, so a missing key fails instead of passing by default.
     */
    private void setLock(JsBridge bridge, boolean on, boolean stored, String toast) {
        bridge.setLock(on);
        assertEquals(stored + " " + toast, prefs.getBoolean("lock", !stored) + " " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageSwitchesTheLock() {
        MainActivity a = start(null);
        // Marks a page as loading so the bridge accepts calls; with the flag false the bridge
        // ignores them, as the sign-in tests show.
        a.pageLoading = true;
        JsBridge bridge = (JsBridge) shadowOf(a.web).getJavascriptInterface("TelicCRMNative");
        canAuthenticate(true);
        setLock(bridge, true, true, "The app will ask for your fingerprint, face or PIN");
        // While the lock is required, switching it off is refused: the flag stays true and the
        // same toast repeats.
        prefs.edit().putBoolean("lock_required", true).commit();
        setLock(bridge, false, true, "The app will ask for your fingerprint, face or PIN");
        prefs.edit().putBoolean("lock_required", false).commit();
        setLock(bridge, false, false, "Phone lock off");
        canAuthenticate(false);
        // When the phone has no way to authenticate, a request to turn the lock on is refused, and
        // the stored flag is forced to false even though it was preset to true.
        prefs.edit().putBoolean("lock", true).commit();
        setLock(bridge, true, false, "Set up a screen lock or fingerprint on the phone first");
    }

    @Test
    public void promptsOnStartAndAfterFiveMinutesAway() {
        canAuthenticate(true);
        prefs.edit().putBoolean("lock", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        // The third child of the cover is the unlock control tapped below.
        View cover = a.lockView, unlock = a.lockView.getChildAt(2);
        PromptFragmentManager fm = ((PromptFragmentController) a.fragments.value).fragmentManager;
        Object fragment = fm.findFragmentByTag("androidx.biometric.BiometricFragment");
        confirm(cover);
        // Two quick taps and 600 ms of idling must reuse the same biometric fragment rather than
        // add a second one.
        unlock.performClick();
        unlock.performClick();
        shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertSame(fragment, fm.findFragmentByTag("androidx.biometric.BiometricFragment"));
        confirm(cover);
        int shown = ShadowDialog.getShownDialogs().size();
        // 290 s away stays under five minutes, so no new dialog appears; 301 s passes that limit,
        // and the cover and prompt come back.
        leaveAndReturn(controller, 290000);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        leaveAndReturn(controller, 301000);
        confirm(cover);
    }

    private void leaveAndReturn(ActivityController<MainActivity> controller, long away) {
        controller.pause().stop();
        // Backdates whatever timestamp the stop recorded by the given milliseconds, so resuming
        // sees that much time away.
        prefs.edit().putLong("background_at", prefs.getLong("background_at", 0) - away).commit();
        controller.restart().resume();
    }

    private static void confirm(View cover) {
        // Idling first lets the posted prompt show; after the positive button is clicked, the
        // second idle lets the cover hide.
        idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(cover.getVisibility() == View.VISIBLE && prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.GONE, cover.getVisibility());
    }
}
