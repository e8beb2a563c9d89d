package com.sytetor.untime

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.calendar.events.ScheduleViewModel
import app.executor.AppRoot
import app.executor.startApp

/**
 * The launcher activity. AppCompat hosts the per-app language the welcome step sets
 * (AppCompatDelegate.setApplicationLocales), so the saved language applies on every start.
 */
class MainActivity : AppCompatActivity() {
    lateinit var viewModel: ScheduleViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // App start (ScheduleLoader.load): the saved group and theme, the background jobs.
        viewModel = startApp(this, lifecycleScope)
        setContent { AppRoot(viewModel) }
    }
}
