/*
 * Pairs a key and update slot with a value function that is held as valueLambda and handed back as
 * OneArgAction.
 */
package app.ui.effects

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ui.layout.KeyedInterval

// The key/type function and the item content of a lazy-list interval.
private typealias OneArgAction = (Int) -> Any
private typealias AnimatedContentSlot = @Composable LazyItemScope.(Int) -> Unit

class FunctionPair(
    override val key: OneArgAction,
    valueFunction: OneArgAction,
    val updateFunction: AnimatedContentSlot
) : KeyedInterval {
    val valueLambda: Function1<Int, Any> = valueFunction as Function1<Int, Any>

    override val valueFunction: OneArgAction
        get() = valueLambda as OneArgAction
}
