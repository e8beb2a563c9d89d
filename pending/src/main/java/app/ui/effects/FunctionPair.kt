/*
 * Pairs a key and update slot with a value function that is held as m_2 and handed back as
 * OneArgAction.
 */
package app.ui.effects

import app.functions.AnimatedContentSlot
import app.functions.OneArgAction
import app.ui.layout.KeyedInterval

class FunctionPair(
    override val key: OneArgAction,
    valueFunction: OneArgAction,
    val updateFunction: AnimatedContentSlot
) : KeyedInterval {
    val valueLambda: kotlin.jvm.internal.m_2 = valueFunction as kotlin.jvm.internal.m_2

    override val valueFunction: OneArgAction
        get() = valueLambda as OneArgAction
}
