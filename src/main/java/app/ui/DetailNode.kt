package app.ui

import app.ui.LessonKey as DetailScreen

// A detail screen entry; uid is taken from System.nanoTime() when the entry is created.
data class DetailNode(val screen: DetailScreen, val uid: Long = System.nanoTime())
