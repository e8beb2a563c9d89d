package app.sync

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * `launch` in the decompiled `launch$default(scope, context, start, block, mask)` form: mask bit 1
 * takes the default context, bit 2 the default start.
 */
fun launchWithDefaults(
    scope: CoroutineScope,
    context: CoroutineContext?,
    start: CoroutineStart?,
    block: suspend CoroutineScope.() -> Unit,
    mask: Int
): Job = scope.launch(
    if (mask and 1 != 0) EmptyCoroutineContext else context!!,
    if (mask and 2 != 0) CoroutineStart.DEFAULT else start!!,
    block
)
