package app.ui

import android.graphics.Rect
import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import app.calendar.events.SupportViewModel
import z9.Category

class CallbackAdapter(private val kind: Int, private val target: Any?) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                (target as SupportViewModel).onSelect(value as Category)
                return Unit
            }
            1 -> {
                (target as SupportViewModel).onSelect(value as Category)
                return Unit
            }
            2 -> {
                (target as gb.e1_2).k(value as Throwable)
                return Unit
            }
            3 -> {
                val event: KeyEvent = (value as i1.b_2).a
                val input = target as h0.t1_2
                val selectionState = input.f
                val editable = input.d
                var handled = true
                val command: g2.a_2?
                if (event.action == 0 && !Character.isISOControl(event.unicodeChar)) {
                    val combiner = input.i
                    val unicodeChar = event.unicodeChar
                    val codePoint: Int?
                    if ((unicodeChar and Int.MIN_VALUE) != 0) {
                        // Dead key: keep its accent for the next key press
                        combiner.a = unicodeChar and 0x7fffffff
                        codePoint = null
                    } else {
                        val pendingDeadChar = combiner.a
                        if (pendingDeadChar != null) {
                            combiner.a = null
                            // getDeadChar returns 0 when the accent cannot combine with this
                            // character; the plain character is then typed and the accent dropped.
                            val combined = KeyCharacterMap.getDeadChar(pendingDeadChar, unicodeChar)
                            codePoint = if (combined == 0) unicodeChar else combined
                        } else {
                            codePoint = unicodeChar
                        }
                    }
                    command = if (codePoint != null) {
                        g2.a_2(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                    } else {
                        null
                    }
                } else {
                    command = null
                }
                if (command != null) {
                    if (editable) {
                        input.a(i1.c_2.P(command))
                        selectionState.a = null
                    } else {
                        // A read-only field leaves the key unhandled so it propagates to other
                        // handlers.
                        handled = false
                    }
                } else if (i1.c_2.J(event) == 2) {
                    val mapped = input.j.a(event)
                    // A mapped command flagged h is applied only when the field is editable.
                    if (mapped != null && (!mapped.h || editable)) {
                        val consumed = kotlin.jvm.internal.t_2()
                        // The flag starts as handled; the edit may clear it, and that decides the
                        // return value.
                        consumed.h = true
                        val edit = c.f_2(mapped, input, consumed, 5)
                        val current = input.c
                        val editState = l0.e1_2(current, input.g, input.a.d(), selectionState)
                        edit.invoke(editState)
                        // The change callback fires only when the selection or the text actually
                        // differs from the current value.
                        if (!b2.n0_2.a(editState.f, current.b) || editState.g != current.a) {
                            input.k.invoke(g2.v_2.a(current, editState.g, editState.f, 4))
                        }
                        input.h?.e = true
                        handled = consumed.h
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                return handled
            }
            4 -> {
                value as Set<*>
                val tracker = target as q4.g_2
                val lock = tracker.d
                lock.lock()
                val observers: Iterable<*>
                try {
                    observers = ja.q_2.T0(tracker.c.values)
                } finally {
                    lock.unlock()
                }
                val iterator = observers.iterator()
                if (iterator.hasNext()) {
                    iterator.next() as q4.n_2
                    throw NullPointerException()
                }
                return Unit
            }
            5 -> {
                val listener = value as Function0<*>
                val listeners = (target as r1.x_2).B0
                // Adding only when the index is negative keeps each listener registered once.
                if (listeners.c(listener) < 0) {
                    listeners.f(listener)
                }
                return Unit
            }
            6 -> {
                val direction = (value as x0.d_2).a
                val view = target as r1.x_2
                // Directions 7 and 8 return false without any search.
                if (direction != 7 && direction != 8) {
                    val androidDirection = x0.f_2.D(direction)?.toInt()
                        ?: throw IllegalStateException("Invalid focus direction")
                    val focusedBounds = view.C()
                    val rect: Rect? = if (focusedBounds != null) z0.f0_2.y(focusedBounds) else null
                    val finder = FocusFinder.getInstance()
                    // Without focused bounds the search starts from the view's current focus;
                    // otherwise it starts from those bounds.
                    val next: View? = if (rect == null) {
                        finder.findNextFocus(view, view.findFocus(), androidDirection)
                    } else {
                        finder.findNextFocusFromRect(view, rect, androidDirection)
                    }
                    return if (next != null) x0.f_2.z(next, androidDirection, rect) else false
                }
                return false
            }
            else -> {
                val focused = value as Boolean
                val node = target as t.e_2
                val pressInteractions = node.I
                if (focused) {
                    node.Q0()
                } else {
                    // Pending presses are cancelled only when node.x is set; the map is cleared
                    // and R0 runs either way.
                    if (node.x != null) {
                        // Walk the occupied slots of the scatter map and cancel each pending press
                        val keys = pressInteractions.c
                        val metadata = pressInteractions.a
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var i = 0
                            while (true) {
                                var slot = metadata[i]
                                // A word that passes this mask test is skipped whole; otherwise
                                // each of its eight bytes is checked.
                                if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                                    // Every word before lastIndex scans 8 slots; the word at
                                    // lastIndex scans 7, since ~(0) ushr 31 is 1.
                                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (j in 0 until count) {
                                        // A slot byte below 128 marks an occupied entry whose key
                                        // is at index i * 8 + j.
                                        if ((slot and 0xffL) < 128L) {
                                            val interaction = keys[(i shl 3) + j] as x.k_2
                                            gb.z_2.v(node.y0(), null, null, t.c_2(node, interaction, null, 0), 3)
                                        }
                                        slot = slot shr 8
                                    }
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (i == lastIndex) {
                                    break
                                }
                                i++
                            }
                        }
                    }
                    pressInteractions.a()
                    node.R0()
                }
                return Unit
            }
        }
    }
}
