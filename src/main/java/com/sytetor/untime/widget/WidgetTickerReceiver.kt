/*
 * Calls WidgetUpdater.updateAll for the TICK broadcast action and ignores broadcasts with any
 * other action.
 */
package com.sytetor.untime.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.widget.WidgetUpdater

class WidgetTickerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "com.sytetor.untime.widget.TICK") return
        WidgetUpdater.updateAll(context)
    }
}
