/*
 * Routes one callback object to one of several behaviours, chosen by an integer kind, each acting
 * on the target given at construction with the value passed to invoke. The behaviours are: setting
 * string state, forwarding a Throwable to a job node, handling a hardware key for a text field,
 * snapshotting Room's observer map, registering an end-of-apply listener, searching focus from an
 * AndroidComposeView, and reacting to a focus change on a clickable node. The private library
 * fields and methods these kinds need are reached through the PrivateAccess-backed extension
 * members further down. Kinds 3 and 6 return a Boolean, and every other kind returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import android.graphics.Rect
import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.collection.MutableLongObjectMap
import androidx.collection.MutableObjectList
import androidx.compose.foundation.AbstractClickableNode
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.DeadKeyCombiner
import androidx.compose.foundation.text.KeyCommand
import androidx.compose.foundation.text.KeyMapping
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.UndoManager
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.requestInteropFocus
import androidx.compose.ui.focus.toAndroidFocusDirection
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.TextFieldValue
import androidx.room.InvalidationTracker
import androidx.room.ObserverWrapper
import app.internal.PrivateAccess
import app.sync.launchWithDefaults
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.JobNode
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

/**
 * The kind and target are fixed per instance and nothing is checked up front, so a target or value
 * of the wrong type for the kind fails with a ClassCastException on the first call. Any kind
 * outside 0 to 6 is treated as the clickable focus-change case.
 */
class CallbackAdapter(private val kind: Int, private val target: Any?) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Kinds 0 and 1: the support form keeps its category as a String key in composable
            // state (SupportScreens' newCategory); selecting a category sets that state.
            0 -> {
                (target as MutableState<String>).value = value as String
                return Unit
            }
            1 -> {
                (target as MutableState<String>).value = value as String
                return Unit
            }
            // The value must be a non-null Throwable, since a null fails the cast; it is handed to
            // the JobNode's own invoke.
            2 -> {
                (target as JobNode).invoke(value as Throwable)
                return Unit
            }
            3 -> {
                // Works on the platform KeyEvent inside the Compose event; the result is true when
                // the key was consumed and false to let it propagate to other handlers.
                val event: KeyEvent = (value as ComposeKeyEvent).nativeKeyEvent
                val input = target as TextFieldKeyInput
                val selectionState = input.preparedSelectionState
                val editable = input.editable
                // Starts as true and is lowered only on the paths that apply no edit.
                var handled = true
                val command: CommitTextCommand?
                if (event.action == 0 && !Character.isISOControl(event.unicodeChar)) {
                    // The combiner is per-field state, so an accent typed in this field waits for
                    // this field's next printable key.
                    val combiner = input.keyCombiner
                    val unicodeChar = event.unicodeChar
                    val codePoint: Int?
                    if ((unicodeChar and Int.MIN_VALUE) != 0) {
                        // Dead key: keep its accent for the next key press
                        combiner.deadKeyCode = unicodeChar and 0x7fffffff
                        // With no code point, the command stays null and the event falls through
                        // to the key mapping check below.
                        codePoint = null
                    } else {
                        // A pending accent is consumed by the next printable key whether or not
                        // the two combine.
                        val pendingDeadChar = combiner.deadKeyCode
                        if (pendingDeadChar != null) {
                            combiner.deadKeyCode = null
                            val combined = KeyCharacterMap.getDeadChar(pendingDeadChar, unicodeChar)
                            // getDeadChar returns 0 when the accent and character do not combine;
                            // the plain character is then committed and the accent is dropped.
                            codePoint = if (combined == 0) unicodeChar else combined
                        } else {
                            codePoint = unicodeChar
                        }
                    }
                    command = if (codePoint != null) {
                        // appendCodePoint writes one or two chars, so a supplementary code point
                        // becomes a surrogate pair; a new cursor position of 1 puts the cursor
                        // just after the inserted text.
                        CommitTextCommand(StringBuilder().appendCodePoint(codePoint).toString(), 1)
                    } else {
                        null
                    }
                } else {
                    command = null
                }
                if (command != null) {
                    // A printable key on a read-only field is reported as unhandled and changes
                    // nothing.
                    if (editable) {
                        input.apply(listOf(command))
                        // Clears the remembered horizontal position in the shared selection state
                        // after text is typed.
                        selectionState.cachedX = null
                    } else {
                        handled = false
                    }
                } else if (ComposeKeyEvent(event).type == KeyEventType.KeyDown) {
                    // Only key-down events reach the mapping, and a null result means the key has
                    // no command.
                    val mapped = input.keyMapping.map(ComposeKeyEvent(event))
                    // A mapped command flagged editsText is applied only when the field is editable.
                    if (mapped != null && (!mapped.editsText || editable)) {
                        // The edit block may set consumed to false, and handled takes its final
                        // value from it.
                        val consumed = Ref.BooleanRef()
                        consumed.element = true
                        val edit = processEdit(mapped, input, consumed)
                        val current = input.value
                        // The edit runs against a prepared selection built from the current value,
                        // the offset mapping, the last layout result and the shared selection
                        // state, so cursor moves can read layout.
                        val editState = TextFieldPreparedSelection(current, input.offsetMapping, input.state.layoutResult, selectionState)
                        edit.invoke(editState)
                        // onValueChange is called only when the edit changed the text or the
                        // selection; copy keeps the rest of the current value, such as its
                        // composition.
                        if (editState.selection != current.selection || editState.annotatedString != current.annotatedString) {
                            input.onValueChange.invoke(current.copy(editState.annotatedString, editState.selection))
                        }
                        // Runs after every mapped command, whether or not anything changed; a
                        // field without an undo manager skips it.
                        input.undoManager?.forceNextSnapshot = true
                        handled = consumed.element
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                return handled
            }
            4 -> {
                // The cast only checks that the argument is a Set; its contents are not read.
                value as Set<*>
                val tracker = target as InvalidationTracker
                val lock = tracker.observerMapLock
                // The observer values are copied to a list while the tracker's lock is held, and
                // the lock is released in finally, so the walk below runs without holding it even
                // if copying fails.
                lock.lock()
                val observers: Iterable<*>
                try {
                    observers = tracker.observerMap.values.toList()
                } finally {
                    lock.unlock()
                }
                val iterator = observers.iterator()
                if (iterator.hasNext()) {
                    iterator.next() as ObserverWrapper
                    throw NullPointerException()
                }
                return Unit
            }
            5 -> {
                val listener = value as Function0<*>
                val listeners = (target as AndroidComposeView).endApplyChangesListeners
                // indexOf compares by equality, so a listener already in the list is not added a
                // second time.
                if (listeners.indexOf(listener) < 0) {
                    listeners.add(listener)
                }
                return Unit
            }
            6 -> {
                val direction = (value as FocusDirection).value
                val view = target as AndroidComposeView
                // Direction values 7 and 8 skip the search and return false.
                if (direction != 7 && direction != 8) {
                    // A direction with no Android equivalent throws IllegalStateException instead
                    // of returning false.
                    val androidDirection = (value as FocusDirection).toAndroidFocusDirection()?.toInt()
                        ?: throw IllegalStateException("Invalid focus direction")
                    // If the view reports a focused rectangle for embedded content, the search
                    // starts from that rectangle; otherwise it starts from the view's currently
                    // focused descendant.
                    val focusedBounds = view.getEmbeddedViewFocusRect()
                    val rect: Rect? = if (focusedBounds != null) focusedBounds.toAndroidRect() else null
                    val finder = FocusFinder.getInstance()
                    val next: View? = if (rect == null) {
                        finder.findNextFocus(view, view.findFocus(), androidDirection)
                    } else {
                        finder.findNextFocusFromRect(view, rect, androidDirection)
                    }
                    // The found view is asked to take focus with the same direction and starting
                    // rectangle; if no candidate is found, the result is false.
                    return if (next != null) next.requestInteropFocus(androidDirection, rect) else false
                }
                return false
            }
            else -> {
                // The value is the new focus state: gaining focus sets up indication and the
                // interaction source, while losing it cancels pending key presses.
                val focused = value as Boolean
                val node = target as AbstractClickableNode
                // Read once before branching; only the focus-loss branch uses it.
                val pressInteractions = node.currentKeyPressInteractions
                if (focused) {
                    node.initializeIndicationAndInteractionSourceIfNeeded()
                } else {
                    // Pending presses are cancelled only when node.interactionSource is set; the map is
                    // cleared and onCancelKeyInput runs either way.
                    if (node.interactionSource != null) {
                        // Walk the occupied slots of the scatter map and cancel each pending press
                        val keys = pressInteractions.values
                        // Each metadata Long covers a group of eight slots with one byte per slot,
                        // and keys[(i shl 3) + j] holds that slot's entry. Because lastIndex is
                        // size - 2, the final Long is never read, and an array of fewer than two
                        // Longs skips the walk.
                        val metadata = pressInteractions.metadata
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var i = 0
                            while (true) {
                                var slot = metadata[i]
                                // Groups that fail this mask test are skipped without their bytes
                                // being looked at.
                                if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                                    // count is 8 for every group before lastIndex and 7 at
                                    // lastIndex. At i = lastIndex, (0).inv() is -1 and ushr 31
                                    // gives 1; for i < lastIndex the difference is negative, its
                                    // inverse is non-negative, and ushr 31 gives 0.
                                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (j in 0 until count) {
                                        // A low byte below 128 marks an occupied slot; shifting
                                        // right by 8 brings the next slot's byte down.
                                        if ((slot and 0xffL) < 128L) {
                                            val interaction = keys[(i shl 3) + j] as PressInteraction.Press
                                            // Each cancel runs in its own coroutine on the node's
                                            // scope, so the walk does not wait for the emissions.
                                            launchWithDefaults(node.coroutineScope, null, null, onFocusChangeBlock(node, interaction), 3)
                                        }
                                        slot = slot shr 8
                                    }
                                    // A group of fewer than eight slots is the last one, so the
                                    // walk stops there.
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
                    // Each launched block captured its own press, so clearing the map here does
                    // not take the presses away from them.
                    pressInteractions.clear()
                    node.onCancelKeyInput()
                }
                return Unit
            }
        }
    }
}

// The library members the copied kinds read; private ones are reached through PrivateAccess.
private const val KEY_INPUT = "androidx.compose.foundation.text.TextFieldKeyInput"
private const val TRACKER = "androidx.room.InvalidationTracker"
private const val CLICKABLE = "androidx.compose.foundation.AbstractClickableNode"

// Kind 3: foundation's TextFieldKeyInput.process.
private val TextFieldKeyInput.keyCombiner get() = PrivateAccess.get(KEY_INPUT, "keyCombiner", this) as DeadKeyCombiner
private val TextFieldKeyInput.keyMapping get() = PrivateAccess.get(KEY_INPUT, "keyMapping", this) as KeyMapping
@Suppress("UNCHECKED_CAST")
private val TextFieldKeyInput.onValueChange get() = PrivateAccess.get(KEY_INPUT, "onValueChange", this) as (TextFieldValue) -> Unit

/** The private `apply(List<EditCommand>)` of TextFieldKeyInput (it also has an `apply(EditCommand)`). */
private fun TextFieldKeyInput.apply(commands: List<EditCommand>) {
    // InvocationTargetException is unwrapped, so callers see the exception that apply itself
    // threw.
    try {
        // The method is looked up and made accessible again on every call.
        TextFieldKeyInput::class.java.getDeclaredMethod("apply", List::class.java)
            .apply { isAccessible = true }
            .invoke(this, commands)
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }
}

/** The edit block process() runs for a mapped key command (the library's own lambda body). */
private fun processEdit(command: KeyCommand, input: TextFieldKeyInput, consumed: Ref.BooleanRef): (TextFieldPreparedSelection) -> Unit =
    { PrivateAccess.call(KEY_INPUT, "process_ZmokQxo\$lambda\$17", null, command, input, consumed, it) }

/**
 * Null means no accent is pending; kind 3 sets and clears this value.
 */
private var DeadKeyCombiner.deadKeyCode: Int?
    get() = PrivateAccess.get("androidx.compose.foundation.text.DeadKeyCombiner", "deadKeyCode", this) as Int?
    set(value) = PrivateAccess.set("androidx.compose.foundation.text.DeadKeyCombiner", "deadKeyCode", this, value)
/**
 * Kind 3 sets this to true after each mapped key command.
 */
private var UndoManager.forceNextSnapshot: Boolean
    get() = PrivateAccess.get("androidx.compose.foundation.text.UndoManager", "forceNextSnapshot", this) as Boolean
    set(value) = PrivateAccess.set("androidx.compose.foundation.text.UndoManager", "forceNextSnapshot", this, value)

// Kind 4: Room InvalidationTracker.notifyInvalidatedObservers.
private val InvalidationTracker.observerMap get() = PrivateAccess.get(TRACKER, "observerMap", this) as Map<*, *>
/**
 * Kind 4 holds this lock only while copying the values of observerMap.
 */
private val InvalidationTracker.observerMapLock get() = PrivateAccess.get(TRACKER, "observerMapLock", this) as ReentrantLock

// Kinds 5/6: AndroidComposeView.registerOnEndApplyChangesListener and its focus search.
@Suppress("UNCHECKED_CAST")
private val AndroidComposeView.endApplyChangesListeners
    get() = PrivateAccess.get("androidx.compose.ui.platform.AndroidComposeView", "endApplyChangesListeners", this) as MutableObjectList<Any?>

// Else kind: foundation AbstractClickableNode.onFocusChange.
@Suppress("UNCHECKED_CAST")
private val AbstractClickableNode.currentKeyPressInteractions
    get() = PrivateAccess.get(CLICKABLE, "currentKeyPressInteractions", this) as MutableLongObjectMap<PressInteraction.Press>
private val AbstractClickableNode.interactionSource get() = PrivateAccess.get(CLICKABLE, "interactionSource", this) as MutableInteractionSource?
private fun AbstractClickableNode.initializeIndicationAndInteractionSourceIfNeeded() {
    PrivateAccess.call(CLICKABLE, "initializeIndicationAndInteractionSourceIfNeeded", this)
}
private fun AbstractClickableNode.onCancelKeyInput() {
    PrivateAccess.call(CLICKABLE, "onCancelKeyInput", this)
}

/** The library's own launched block that emits PressInteraction.Cancel for [press]. */
@Suppress("UNCHECKED_CAST")
private fun onFocusChangeBlock(node: AbstractClickableNode, press: PressInteraction.Press) =
    PrivateAccess.create("$CLICKABLE\$onFocusChange\$1\$1", node, press, null) as suspend CoroutineScope.() -> Unit
