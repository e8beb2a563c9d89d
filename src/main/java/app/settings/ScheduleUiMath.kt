@file:JvmMultifileClass
@file:JvmName("ScheduleUiKt")

package app.settings

/** The value kept within [min, max] (the attachment preview's zoom, 1x to 6x). */
fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)
