package app.internal

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Reaches private members of library classes by name, for the library-copy kinds that call them
 * (the compiler can't make accessors for another module's private members).
 */
object PrivateAccess {
    private fun method(owner: String, name: String, argCount: Int): Method =
        Class.forName(owner).declaredMethods
            .first { it.name == name && it.parameterCount == argCount }
            .apply { isAccessible = true }

    private fun field(owner: String, name: String): Field =
        Class.forName(owner).getDeclaredField(name).apply { isAccessible = true }

    /** Calls the private method [name] of class [owner] on [target] (null for a static one). */
    @JvmStatic
    fun call(owner: String, name: String, target: Any?, vararg args: Any?): Any? =
        try {
            method(owner, name, args.size).invoke(target, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }

    /** Calls a private suspend method; the continuation goes last, as the compiled method takes it. */
    @JvmStatic
    suspend fun callSuspend(owner: String, name: String, target: Any?, vararg args: Any?): Any? =
        suspendCoroutineUninterceptedOrReturn { cont -> call(owner, name, target, *args, cont) }

    /** Builds an instance of the non-public library class [owner]. */
    @JvmStatic
    fun create(owner: String, vararg args: Any?): Any =
        try {
            Class.forName(owner).declaredConstructors
                .first { it.parameterCount == args.size }
                .apply { isAccessible = true }
                .newInstance(*args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }

    @JvmStatic
    fun get(owner: String, name: String, target: Any?): Any? = field(owner, name).get(target)

    @JvmStatic
    fun set(owner: String, name: String, target: Any?, value: Any?) {
        field(owner, name).set(target, value)
    }
}
