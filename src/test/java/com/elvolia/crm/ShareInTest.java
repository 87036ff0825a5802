/*
 * Checks how text and contacts shared into the app become a prefilled new-lead form. Each case
 * starts or re-enters MainActivity with a SEND intent and compares the URL the WebView loaded. The
 * query keys, their order and their percent-encoding are all part of the expected result.
 */
package com.elvolia.crm;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShareInTest extends AppTestBase {
    /**
     * Builds a SEND intent of the given type; with null text it carries no extras at all, which is
     * how the empty-share case is made.
     */
    static Intent share(String type, String text, String subject) {
        Intent i = new Intent(Intent.ACTION_SEND).setType(type);
        return text == null ? i : i.putExtra(Intent.EXTRA_TEXT, text).putExtra(Intent.EXTRA_SUBJECT, subject);
    }

    @Test
    public void sharedTextOpensFilledLeadForm() {
        MainActivity a = start(share("text/plain", "Priya Sharma\n+91 98765 43210\npriya@acme.in", null));
        // Phone lines lose their spaces but keep the plus sign, encoded as %2B, and the whole
        // shared text is kept as the note with newlines encoded as %0A.
        assertEquals(server.url() + "/m/leads/new?mobile=%2B919876543210&email=priya%40acme.in&name=Priya%20Sharma"
                + "&note=Priya%20Sharma%0A%2B91%2098765%2043210%0Apriya%40acme.in", loaded(a));
    }

    @Test
    public void vcardStreamOpensFilledLeadForm() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The card sits in a "shared" folder in the cache so the files provider authority can
        // expose it as a content URI.
        File card = new File(app.getCacheDir(), "shared/ravi.vcf");
        card.getParentFile().mkdirs();
        Files.writeString(card.toPath(), "BEGIN:VCARD\nVERSION:3.0\nFN:Ravi Kumar\nORG:Acme;Sales\nTITLE:Buyer\n"
                + "TEL;TYPE=CELL:+91 99887 76655\nTEL:022 1234 5678\nEMAIL:ravi@acme.in\nEND:VCARD\n");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/x-vcard")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(app, "com.elvolia.crm.files", card));
        // From the card, FN gives the name, the ORG parts are joined with a space and TITLE
        // becomes the note. Only the first TEL is used, kept as written, and src=contact marks the
        // origin.
        assertEquals(server.url() + "/m/leads/new?name=Ravi%20Kumar&company=Acme%20Sales&note=Buyer"
                + "&mobile=%2B91%2099887%2076655&email=ravi%40acme.in&src=contact", loaded(start(send)));
    }

    @Test
    public void shareRules() {
        MainActivity a = start(new Intent(Intent.ACTION_MAIN));
        String form = server.url() + "/m/leads/new";
        // Rows are type, text, subject and expected query. A chat-export subject supplies the
        // name, a number loses its dashes and spaces, and a link line is never taken as a name.
        // The N field beats FN, but an empty first N falls back to FN; a vCard inside plain text
        // is still read as one; no text gives the bare form.
        String[][] cases = {
                {"text/plain", "See you at 5", "WhatsApp Chat with Ravi Kumar", "?name=Ravi%20Kumar&note=See%20you%20at%205&src=whatsapp"},
                {"text/plain", "http://acme.in\n98-765 43210\n  Meera Rao  \nnotes", null, "?mobile=9876543210&name=Meera%20Rao&note=http%3A%2F%2Facme.in%0A98-765%2043210%0A%20%20Meera%20Rao%20%20%0Anotes"},
                {"text/x-vcard", "N:Kumar;Ravi;;;\nFN:R. K.", null, "?name=Ravi%20Kumar&src=contact"},
                {"text/plain", "BEGIN:VCARD\nN:\nFN:R. K.\nN:Kumar;Ravi\nEND:VCARD", null, "?name=R.%20K.&src=contact"},
                {"text/plain", null, null, ""}};
        for (String[] c : cases) {
            // onNewIntent reuses the running activity, so each row also shows that the earlier
            // form is replaced.
            a.onNewIntent(share(c[0], c[1], c[2]));
            assertEquals(form + c[3], loaded(a));
        }
    }
}
