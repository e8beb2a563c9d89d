package app.ui.layout

import androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent

/** A lazy-layout interval whose content type is [valueFunction] (FunctionPair). */
interface KeyedInterval : LazyLayoutIntervalContent.Interval {
    val valueFunction: (Int) -> Any?

    override val type: (Int) -> Any?
        get() = valueFunction
}
