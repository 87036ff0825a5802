/*
 * Drives the card scan from start to finish. The page's bridge asks for a scan, the test answers
 * the camera capture intent with a picture, and the outcome is read from the JavaScript the
 * activity evaluates in the WebView. A denied camera, a cancelled capture and a tiny blank image
 * must each answer the page with null. The last test feeds lines straight to ContactCardParser.
 */
package com.elvolia.crm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import app.files.ContactCardParser;
import app.files.JsBridge;

import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextBlock;
import com.google.mlkit.vision.text.TextLine;

import kotlin.Unit;

public class CardScanTest extends AppTestBase {
    /**
     * The leading check makes this script do nothing on a page without a telicPhone object.
     */
    private static final String NULL_SCAN = "window.telicPhone && telicPhone.onScan(null)";

    private static MainActivity page(boolean camera) {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // Granted before the bridge call, so scanCard goes straight to the camera instead of
        // asking for permission first.
        if (camera) shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.pageLoading = true;
        ((JsBridge) shadowOf(activity.web).getJavascriptInterface("TelicCRMNative")).scanCard();
        return activity;
    }

    /** Answers the camera app's capture: writes the picture (if any) to the Uri it was given. */
    private static void capture(MainActivity activity, byte[] picture) throws Exception {
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        if (picture != null) {
            // The capture intent carries its target Uri under the output extra; writing there
            // plays the camera app's part.
            try (OutputStream out = activity.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra("output"))) {
                out.write(picture);
            }
        }
        shadowOf(activity).receiveResult(capture, picture != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    private static String script(MainActivity activity) {
        return shadowOf(activity.web).getLastEvaluatedJavascript();
    }

    @Test
    public void scannedCardReachesPage() throws Exception {
        MainActivity activity = page(true);
        try (InputStream in = getClass().getResourceAsStream("/card.png")) {
            capture(activity, in.readAllBytes());
        }
        // The result arrives only after work off the main thread, so the test polls until some
        // script has been evaluated.
        await(() -> script(activity) != null);
        String json = "{\"name\":\"Anita Rao\",\"company\":\"Bluepeak Technologies\",\"title\":\"Sales Manager\","
                + "\"mobile\":\"+91 98450 12345\",\"email\":\"anita.rao@bluepeak.in\",\"website\":\"www.bluepeak.in\"}";
        // The card reaches the page as one JSON string argument quoted by JSONObject.quote, with
        // the keys name, company, title, mobile, email and website.
        assertEquals("window.telicPhone && telicPhone.onScan(" + JSONObject.quote(json) + ")", script(activity));
    }

    @Test
    public void refusalsAnswerNull() throws Exception {
        MainActivity denied = page(false);
        ShadowActivity.PermissionsRequest asked = shadowOf(denied).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // A denied permission must answer the page with null at once, with no await needed.
        denied.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(NULL_SCAN, script(denied));

        MainActivity cancelled = page(true);
        capture(cancelled, null);
        assertEquals(NULL_SCAN, script(cancelled));

        MainActivity tiny = page(true);
        // A blank grayscale image of 31 by 200 pixels: a picture is written and RESULT_OK
        // returned, yet the page still gets null.
        BufferedImage small = new BufferedImage(31, 200, BufferedImage.TYPE_BYTE_GRAY);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(small, "png", png);
        capture(tiny, png.toByteArray());
        await(() -> script(tiny) != null);
        assertEquals(NULL_SCAN, script(tiny));
    }

    private static JSONObject parse(String... lines) throws Exception {
        List<TextBlock> blocks = new ArrayList<>();
        for (String line : lines) blocks.add(new TextBlock(List.of(new TextLine(line))));
        String[] json = new String[1];
        // The callback stores the parser's JSON in a one-element array, since a lambda may only
        // change the contents of an effectively final variable.
        new ContactCardParser(s -> { json[0] = s; return Unit.INSTANCE; }, 0).invoke(new Text(blocks));
        return new JSONObject(json[0]);
    }

    @Test
    public void nameFromItsLineElseFromEmailCompanyElseFromWebsite() throws Exception {
        // A name line is used as given; with only an e-mail, the name comes from its local part,
        // split at the dot and capitalized; with a website and no company line, the company is the
        // domain's first label, capitalized.
        assertEquals("Ravi K Menon", parse("Ravi K Menon", "rkm@kochi.in").optString("name"));
        assertEquals("Anita Rao", parse("anita.rao@bluepeak.in").optString("name"));
        assertEquals("Kochiboats", parse("Ravi K Menon", "www.kochiboats.in").optString("company"));
    }
}
