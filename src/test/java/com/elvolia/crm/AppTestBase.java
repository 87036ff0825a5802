/*
 * Shared set-up for the app's Robolectric tests. One local CRM server runs per test class,
 * published through the crm.server property that ApiClient reads on every call. Helpers start the
 * activity, drain the main looper, wait on coroutines and sign in, so subclasses test against real
 * HTTP calls.
 */
package com.elvolia.crm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.widget.ApiClient;
import server.CrmServer;

/** Starts the CRM server stand-in and points crm.server at it; starts MainActivity as the phone would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static CrmServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CrmServer.start(0);
        // Set before any test runs, so every ApiClient request in the class goes to this server.
        System.setProperty("crm.server", server.url());
    }

    /** FileProvider keeps each authority's roots for the process, but each Robolectric test has new folders. */
    @Before
    public void forgetFileRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static MainActivity start(Intent intent) {
        // setup() drives the activity through create, start, resume and visible, as a launch
        // would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs every task queued on the paused main looper, coroutine resumptions posted back from
        // IO included.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: coroutines hop to IO and back. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Polls in 10 ms steps up to 20 seconds, and each pass drains the main looper so work
        // handed back from other threads can finish.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a timeout fails with this message and not with some
        // later assertion.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Signs in at the server the way the login page does, leaving its session cookie in the WebView's store. */
    protected static void signIn(MainActivity activity) {
        // Run on the test thread, this blocks until the server answers; the session cookie it
        // stores is then sent by later requests.
        new ApiClient(activity, 25).request("/account/login", "POST", "{\"user\":\"asha@sample.example\",\"password\":\"letmein-42\"}");
    }

    protected static String loaded(MainActivity activity) {
        return shadowOf(activity.web).getLastLoadedUrl();
    }
}
