/*
 * Hands only the context to WidgetUpdater, the same call ApiClient.pages makes after a sync, so a
 * refresh the system asks for and one after a sync redraw the widget the same way.
 */
package com.elvolia.crm;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import app.widget.WidgetUpdater;

/** The home-screen widget: today's counts and rows from the saved snapshot. */
public final class TodayWidget extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetUpdater.updateWidgets(context);
    }
}
