@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.node.ComposeUiNode

// The lowered node-update calls the decompiled layouts make with the composer that emits the node.

/** Updater.set on the node the composer is emitting. */
internal fun <T> setImpl(composer: Composer, value: T, block: ComposeUiNode.(T) -> Unit) {
    Updater<ComposeUiNode>(composer).set(value, block)
}

/** Sets the measure policy and then the composition locals; returns the composer for the next sets. */
internal fun <P, L> setPolicyAndLocals(
    composer: Composer,
    policy: P,
    setPolicy: ComposeUiNode.(P) -> Unit,
    locals: L,
    setLocals: ComposeUiNode.(L) -> Unit,
): Composer {
    setImpl(composer, policy, setPolicy)
    setImpl(composer, locals, setLocals)
    return composer
}

/** Stores the composite key hash and applies it to the node (called when inserting or when it changed). */
internal fun applyKeyHash(hash: Int, composer: Composer, value: Int, block: ComposeUiNode.(Int) -> Unit) {
    composer.updateRememberedValue(hash)
    composer.apply(value, block)
}
