/*
 * Supplies coroutine dispatchers from a Firebase component container. Each instance looks up the
 * Executor registered under one concurrency qualifier, picked by variant, and wraps it. The four
 * companion instances cover variants 0 to 3, which map to Background, Lightweight, Blocking and
 * UiThread.
 */
package app.executor

import com.google.firebase.components.ComponentContainer as Container
import app.inject.Provider
import com.google.firebase.components.Qualified
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import com.google.firebase.annotations.concurrent.Background as ExecutorKeyOne
import com.google.firebase.annotations.concurrent.Lightweight as ExecutorKeyTwo
import com.google.firebase.annotations.concurrent.Blocking as ExecutorKeyThree
import com.google.firebase.annotations.concurrent.UiThread as ExecutorKeyFour

// Wraps the executor registered under the variant's key as a coroutine dispatcher.
class ExecutorProvider(
    val variant: Int
) : Provider<CoroutineDispatcher> {
    override fun get(container: Container): CoroutineDispatcher {
        // Any variant outside 0 to 2, such as 7 or -1, falls through to UiThread.
        val key = when (variant) {
            0 -> ExecutorKeyOne::class.java
            1 -> ExecutorKeyTwo::class.java
            2 -> ExecutorKeyThree::class.java
            else -> ExecutorKeyFour::class.java
        }
        // The lookup key pairs the qualifier annotation with the Executor type, so each qualifier
        // yields its own executor.
        val executor = container.get(Qualified.qualified(key, Executor::class.java)) as Executor
        return executor.asCoroutineDispatcher()
    }

    companion object {
        val firstExecutor = ExecutorProvider(0)
        val secondExecutor = ExecutorProvider(1)
        val thirdExecutor = ExecutorProvider(2)
        val fourthExecutor = ExecutorProvider(3)
    }
}
