/*
 * Implements a two-argument function object whose behaviour is picked by kind. Kind 0 turns an
 * index and a schedule entry into a text key, and the other kinds are fold steps over coroutine
 * context elements. These steps count, find or activate ThreadContextElements, join element names,
 * or merge an element into a context. The extension properties at the end name
 * EmptyCoroutineContext, the interceptor key and ThreadState's fields, the last of which are read
 * by field name through PrivateAccess.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import app.internal.PrivateAccess
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadState as w_2
import kotlin.coroutines.CombinedContext as b_2
import kotlin.coroutines.ContinuationInterceptor as d_2
import kotlin.coroutines.ContinuationInterceptor as e_2
import kotlin.coroutines.CoroutineContext.Element as f_2
import kotlin.coroutines.CoroutineContext as h_2
import kotlin.coroutines.EmptyCoroutineContext as i

/**
 * Two-argument callbacks, one per [kind].
 */
class FoldOperation(@JvmField val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val acc = p1 as Int
                val item = p2 as BreakType
                // The key joins the variant tag, its fields and the index with '|', and the index
                // keeps otherwise equal entries apart.
                return when (item) {
                    is LessonItem -> {
                        val le = item.lesson
                        "lesson|${le.groupId}|${le.date}|${le.number}|${le.start}|${le.title}|${le.profId}|${le.audId}|$acc"
                    }
                    is BreakRange -> "break|${item.from}|${item.to}|$acc"
                    is FreeWindow -> "window|${item.from}|${item.to}|${item.startPair}|$acc"
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            1 -> {
                p1 as Boolean
                p2 as f_2
                return p1
            }
            2 -> {
                return (p1 as h_2) + (p2 as f_2)
            }
            3 -> {
                return (p1 as h_2) + (p2 as f_2)
            }
            4 -> {
                val acc = p1 as Int
                val element = p2 as f_2
                return acc + 1
            }
            5 -> {
                val prev = p1 as? Int
                val element = p2 as f_2
                // Counts ThreadContextElements but returns the element itself when it is the only
                // one. Starting from 0, the first match returns that element; a second match sees
                // a non-Int, treats it as 1 and gives 2. Elements of other types pass the
                // accumulator through unchanged.
                return if (element is s1) (prev ?: 1).let { if (it == 0) element else it + 1 } else p1
            }
            6 -> {
                val prev = p1 as s1?
                val element = p2 as f_2
                // Keeps the first ThreadContextElement met, or returns null when there is none.
                return prev ?: (element as? s1)
            }
            7 -> {
                val mut = p1 as w_2
                val element = p2 as f_2
                // Each ThreadContextElement is switched to the state's context. Its previous value
                // and the element go into the two arrays at the same index, which then advances,
                // so the arrays need room for every such element.
                if (element is s1) {
                    val oldVal = element.updateThreadContext(mut.a)
                    val idx = mut.d
                    mut.b[idx] = oldVal
                    mut.d = idx + 1
                    mut.c[idx] = element
                }
                return mut
            }
            8 -> {
                val acc = p1 as String
                val element = p2 as f_2
                return if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
            else -> {
                val acc = p1 as h_2
                val element = p2 as f_2
                val minusKey = acc.minusKey(element.key)
                // Once the element's key is removed, an empty remainder makes the element alone
                // the result. Otherwise any interceptor in the remainder is taken out and combined
                // separately from the other elements.
                if (minusKey === i.h) return element
                val key = d_2.h
                val interceptor = minusKey[key] as e_2?
                if (interceptor == null) return b_2(element, minusKey)
                val left = minusKey.minusKey(key)
                return if (left === i.h) b_2(interceptor, element)
                else b_2(interceptor, b_2(element, left))
            }
        }
    }
}

// The decompiled names for the kotlin/kotlinx members the kinds use.
private typealias s1 = ThreadContextElement<*>

private val i.h: i get() = this

private val d_2.Key.h: d_2.Key get() = this

// ThreadState's private fields: a = context, b = values, c = elements, d = the next index i.
private const val THREAD_STATE = "kotlinx.coroutines.internal.ThreadState"

private val w_2.a get() = context

@Suppress("UNCHECKED_CAST")
private val w_2.b get() = PrivateAccess.get(THREAD_STATE, "values", this) as Array<Any?>

@Suppress("UNCHECKED_CAST")
private val w_2.c get() = PrivateAccess.get(THREAD_STATE, "elements", this) as Array<Any?>

/**
 * Reads and writes the field named i through PrivateAccess, so every access goes through a lookup
 * by that name.
 */
private var w_2.d: Int
    get() = PrivateAccess.get(THREAD_STATE, "i", this) as Int
    set(value) = PrivateAccess.set(THREAD_STATE, "i", this, value)
