package app.inject

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory

/** Firebase's [ComponentFactory] as app.executor.ExecutorProvider implements it: get(container) creates the value. */
interface Provider<T> : ComponentFactory<T> {
    fun get(container: ComponentContainer): T

    override fun create(container: ComponentContainer): T = get(container)
}
