/*
 * Registers a LifecycleStartObserver, built from the shared states, on the owner's lifecycle when
 * the effect starts. The returned dispose result removes that same observer when the effect
 * leaves.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.support.SupportClient
import kotlinx.coroutines.CoroutineScope

internal class LifecycleEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val scope: CoroutineScope,
    private val timestamp: MutableLongState,
    private val context: Context,
    private val repository: SupportClient,
    private val enabled: MutableState<Boolean>,
) : (Any) -> Any? {

    override fun invoke(arg: Any): Any? {
        // The argument must be a DisposableEffectScope, or the cast throws ClassCastException.
        val effectScope = arg as DisposableEffectScope
        val observer = LifecycleStartObserver(scope, timestamp, context, repository, enabled)
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removal uses the same observer instance that was added, so each effect run unregisters
        // exactly what it registered.
        return effectScope.onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
