package app.ui

// A detail screen entry; uid is taken from System.nanoTime() when the entry is created.
data class DetailNode(val screen: LessonKey, val uid: Long = System.nanoTime())
