@file:JvmMultifileClass
@file:JvmName("ScheduleHelperKt")

package components

import kotlin.math.pow

/** The width in pixels of the whole map at [zoom] (3 to 19) for tiles of [base] pixels. */
fun scaleAt(base: Float, zoom: Float): Double = base * 2.0.pow(zoom.toDouble())
