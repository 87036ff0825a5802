/*
 * Renders the TodayWidget through Robolectric's shadow AppWidgetManager and checks its text and
 * click targets. texts writes the snapshot file and the signed_in and snapshot_at preferences,
 * then creates a fresh widget. It joins the title, three counts and three rows with bars, so each
 * assertion covers a whole rendering.
 */
package com.elvolia.crm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.prefs.AppPrefs;
import app.widget.WidgetUpdater;

public class WidgetTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private String texts(String snapshot, boolean signedIn, long at) throws Exception {
        File file = new File(app.getFilesDir(), "snapshot.json");
        // A null snapshot deletes the file, so a snapshot from an earlier call cannot show
        // through.
        if (snapshot == null) file.delete(); else Files.writeString(file.toPath(), snapshot);
        // commit writes synchronously, so the values are in place before the widget renders.
        new AppPrefs(app, 1).prefs.edit().putBoolean("signed_in", signedIn).putLong("snapshot_at", at).commit();
        View v = widgets.getViewFor(widgets.createWidget(TodayWidget.class, R.layout.widget_main));
        int[] ids = {R.id.wb_title, R.id.wb_count_new, R.id.wb_count_overdue, R.id.wb_count_today, R.id.wb_row1, R.id.wb_row2, R.id.wb_row3};
        String[] out = new String[ids.length];
        for (int i = 0; i < ids.length; i++) out[i] = ((TextView) v.findViewById(ids[i])).getText().toString();
        return String.join("|", out);
    }

    @Test
    public void signedInShowsTodayFromSnapshot() throws Exception {
        String today = LocalDate.now().toString(), tomorrow = LocalDate.now().plusDays(1).toString();
        // The expected counts from these items: overdue is 2 from the two tasks flagged overdue,
        // today is 1 because Review is the only task due today, and new is 1. The undated Old task
        // and tomorrow's Later task get no row.
        String snap = "{\"workspace\":\"Acme\",\"leads\":[{\"status\":\"New\",\"due\":\"" + today + "T09:00:00\"},"
                + "{\"status\":\"New\",\"due\":\"\"},{\"status\":\"Contacted\",\"due\":\"" + today + "T09:00:00\"}],"
                + "\"tasks\":[{\"subject\":\"Send quote\",\"relatedName\":\"Ravi\",\"due\":\"2020-01-01T10:00:00\",\"overdue\":true},"
                + "{\"subject\":\"Old\",\"overdue\":true},"
                + "{\"subject\":\"Review\",\"relatedName\":\"\",\"due\":\"" + today + "T14:30:00\",\"overdue\":false},"
                + "{\"subject\":\"Later\",\"due\":\"" + tomorrow + "T08:00:00\"}]}";
        long at = 1700000000000L;
        // The last row should show this instant as HH:mm in the default time zone.
        String updated = "Updated " + new SimpleDateFormat("HH:mm").format(new Date(at));
        assertEquals(String.join("|", "Acme · Today", "1", "2", "1", "⚠ Send quote · Ravi", "14:30  Review", updated),
                texts(snap, true, at));
        // The string "null" as workspace falls back to the Sample CRM title. With no items, the
        // counts are 0, the all-clear row shows and the second row is empty.
        assertEquals(String.join("|", "Sample CRM · Today", "0", "0", "0", "All clear — nothing overdue ✓", "", updated),
                texts("{\"workspace\":\"null\"}", true, at));
        String three = "{\"tasks\":[{\"subject\":\"A\",\"due\":\"" + today + "T08:00:00\"},{\"subject\":\"B\",\"due\":\""
                + today + "T09:00:00\"},{\"subject\":\"C\",\"due\":\"" + today + "T10:00:00\"}]}";
        // Three tasks due today fill all three rows, so no Updated line shows. substring drops the
        // fallback title, because this snapshot has no workspace.
        assertEquals("|0|0|3|08:00  A|09:00  B|10:00  C", texts(three, true, at).substring("Sample CRM · Today".length()));
    }

    @Test
    public void signedOutOrNoSnapshotShowsPrompt() throws Exception {
        // Dashes replace the counts, the first row prompts the user to sign in, and both other
        // rows stay empty.
        String prompt = "Today|–|–|–|Open Sample CRM and sign in to see your day||";
        assertEquals(prompt, texts("{\"workspace\":\"Acme\"}", false, 1));
        // Signed in but with no snapshot file shows the same prompt.
        assertEquals(prompt, texts(null, true, 1));
    }

    @Test
    public void buttonsOpenMainActivityOnTheirPath() throws Exception {
        // This call only clears the snapshot and signs out; its joined texts are discarded.
        texts(null, false, 0);
        View v = widgets.getViewFor(widgets.createWidget(TodayWidget.class, R.layout.widget_main));
        int[] ids = {R.id.wb_header, R.id.wb_new_lead_btn, R.id.wb_stat_new, R.id.wb_stat_overdue, R.id.wb_stat_today};
        String[] paths = {"/m", "/m/leads/new", "/m/leads?f=new", "/m/tasks", "/m/calendar"};
        for (int i = 0; i < ids.length; i++) {
            v.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            // The activity started from each click must load the server URL plus that button's
            // path.
            assertEquals(server.url() + paths[i], loaded(start(intent)));
        }
    }
}
