/*
 * Launches MainActivity once under Robolectric against a locally started CRM server and prints the
 * outcome, choosing the launch intent from system properties.
 */
package com.elvolia.crm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.CrmServer;

/**
 * Starts the app the way the phone would, with Robolectric as the host: the CRM server stand-in on
 * a free port (or -Dport=...), then MainActivity with the launcher intent, a VIEW link (-Durl=...) or shared text
 * (-Dshare=...). Prints what the WebView loaded and any toast or dialog. Not a test: run it with
 * mvn -q test -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        CrmServer server = CrmServer.start(Integer.getInteger("port", 0));
        // The app reads this property to find its server, so it must be set before the activity is
        // built.
        System.setProperty("crm.server", server.url());
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // url wins over share when both are given; with neither, the plain launcher intent is
            // used.
            if (System.getProperty("url") != null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("url")));
            } else if (System.getProperty("share") != null) {
                intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, System.getProperty("share"));
            }
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            // Runs the work the activity posted during setup, so the printed URL, toast and dialog
            // reflect it.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("server: " + server.url());
            System.out.println("WebView loaded: " + shadowOf(activity.web).getLastLoadedUrl());
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing is printed; a dismissed one counts as none.
            System.out.println("dialog: " + (dialog != null && dialog.isShowing() ? dialog : "none"));
        } finally {
            // Stops the server even when setup or printing throws.
            server.stop();
        }
    }
}
