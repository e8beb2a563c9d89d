package com.sytetor.untime.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.fetch.DateUtils
import app.widget.WidgetUpdater

/** Home-screen widget; WidgetUpdater draws it from today's cached lessons. */
class NextLessonWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        WidgetUpdater.updateNextWidgets(context, appWidgetManager, appWidgetIds, WidgetUpdater.lessonsOn(context, DateUtils.now()))
    }
}
