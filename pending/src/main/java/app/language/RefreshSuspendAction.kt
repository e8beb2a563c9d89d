package app.language

import kotlinx.coroutines.CoroutineScope

class RefreshSuspendAction(private val wrapped: DerivedFlagLambda, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Every kind resets the wrapped source.
        when (kind) {
            0 -> wrapped.reset()
            else -> wrapped.reset()
        }
    }
}
