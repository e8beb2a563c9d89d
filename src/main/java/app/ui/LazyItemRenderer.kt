/*
 * Supplies the body of lazy-list items as one function object, with [kind] choosing the branch.
 * Kinds 0, 1 and 2 receive the item scope, the index, the composer and the caller's change bits;
 * the fallback branch receives four edge coordinates instead. Each item branch merges the caller's
 * bits with its own checks of scope and index, then either skips its group or looks the item up in
 * [items], caches a click handler in the composer's slots and emits a card. The fallback writes
 * the bounds into the autofill manager's shared rectangle and sends a request for the node in
 * [payload], using the extension properties at the end of the file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package app.ui

import android.graphics.Rect
import android.view.View
import android.view.autofill.AutofillManager
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LocalColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.autofill.AndroidAutofillManager as AutofillRegion
import androidx.compose.ui.autofill.PlatformAutofillManager
import androidx.compose.ui.autofill.PlatformAutofillManagerImpl
import androidx.compose.ui.semantics.SemanticsInfo as ViewHostNode
import app.internal.PrivateAccess
import androidx.compose.runtime.MutableState
import app.calendar.events.ScheduleViewModel
import app.helpers.AppHelpers
import app.compose.call
import app.util.FacultyCard
import app.util.GroupItem
import app.ui.SelectAction as ScheduleLoadLambda
import z9.Faculty
import z9.Group

/**
 * Content of one lazy-list item, chosen by [kind]: a faculty row (0), a group row (1)
 * or an option chip (2). Any other kind requests autofill for the bounds it is given.
 */
class LazyItemRenderer(
    private val kind: Int,
    private val items: Any,
    private val payload: Any,
) : (Any?, Any?, Any?, Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
    ) {
        when (kind) {
            0 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val onFacultyClick = payload as Function1<*, *>
                // Bits under mask 6 carry the state of the scope; when the caller left them at
                // zero, the composer is asked directly, giving 4 for changed and 2 for unchanged.
                var dirty = if ((changed and 6) == 0) {
                    (if (composer.changed(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                // Bits under 0x30 carry the index in the same way: 32 for changed, 16 for the
                // same. For example, changed 0 with the same scope and a new index gives dirty 2
                // or 32 = 34.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                // The body can be skipped only when the masked bits equal 146, meaning scope and
                // index both unchanged (2 and 16) and bit 128 set by the caller. For dirty 34 the
                // masked value is 2, so the item is composed; bit 0 is passed on as the force
                // flag.
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    // The index comes from the lazy list and must lie inside [items]; an index out
                    // of range throws.
                    val f = (items as List<Faculty>)[index]
                    composer.startReplaceGroup(-261818463)
                    composer.startReplaceGroup(-1116823763)
                    val invalid = composer.changed(onFacultyClick) or composer.changed(f)
                    // The handler is kept in the composer's slot so that recomposition reuses the
                    // same instance. It is rebuilt only when the callback or the faculty differs
                    // from the last pass, or on first composition, when the slot holds
                    // Composer.Empty.
                    var clickHandler: Any? = composer.rememberedValue()
                    if (invalid || clickHandler == Composer.Empty) {
                        clickHandler = ScheduleLoadLambda(1, onFacultyClick, f)
                        composer.updateRememberedValue(clickHandler)
                    }
                    composer.endReplaceGroup()
                    composer.call { FacultyCard(f, clickHandler as () -> Unit) }
                    composer.endReplaceGroup()
                } else {
                    // Nothing differed, so the content emitted last time stays as it is.
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val viewModel = payload as ScheduleViewModel
                var dirty = if ((changed and 6) == 0) {
                    (if (composer.changed(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    val g = (items as List<Group>)[index]
                    composer.startReplaceGroup(1493894047)
                    // The selected faculty's color string, if there is one, is parsed; with no
                    // faculty selected or no color set, the theme's primary color is used instead.
                    val parsedColor = viewModel.selectedFaculty()?.color?.let { AppHelpers.parseColor(it) }
                    // This theme read runs only on the fallback path, so it gets its own replace
                    // group; the groups after it then line up whether or not it runs.
                    composer.startReplaceGroup(1710760880)
                    val facultyColor = parsedColor ?: composer.consume(LocalColorScheme).primary
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(1710765432)
                    // changedInstance compares the view model by identity, while the group is
                    // compared with changed, which uses equality.
                    val invalid = composer.changedInstance(viewModel) or composer.changed(g)
                    var clickHandler: Any? = composer.rememberedValue()
                    if (invalid || clickHandler == Composer.Empty) {
                        clickHandler = ScheduleLoadLambda(2, viewModel, g)
                        composer.updateRememberedValue(clickHandler)
                    }
                    composer.endReplaceGroup()
                    composer.call { GroupItem(g, facultyColor, onClick = clickHandler as () -> Unit) }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val selectedId = payload as MutableState<String>
                var dirty = if ((changed and 6) == 0) {
                    (if (composer.changed(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    val option = (items as List<AppLocale>)[index]
                    composer.startReplaceGroup(-1611007945)
                    // The chip counts as selected when the stored id equals the option's tag;
                    // reading the state here ties this item's recomposition to that value.
                    val selected = selectedId.value == option.tag
                    composer.startReplaceGroup(-1853078964)
                    // Only the option is checked, so the cached handler is rebuilt when the option
                    // changes and otherwise keeps the selectedId it was built with.
                    val invalid = composer.changed(option)
                    var onClick: Any? = composer.rememberedValue()
                    if (invalid || onClick == Composer.Empty) {
                        onClick = ScheduleLoadLambda(4, option, selectedId)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    composer.call { languageOption(option, selected, onClick as () -> Unit) }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // In this branch the four arguments are the region's left, top, right and bottom
                // edges, converted to Int.
                val left = (p1 as Number).toInt()
                val top = (p2 as Number).toInt()
                val right = (p3 as Number).toInt()
                val bottom = (p4 as Number).toInt()
                val holder = items as AutofillRegion
                // The manager's rectangle is reused, so every request overwrites it and its
                // contents hold only until the next call.
                holder.tempRect.set(left, top, right, bottom)
                val pm = holder.platform.manager as AutofillManager
                // The node's semantics id serves as the virtual id under the manager's host view,
                // so the platform treats the request as coming from a virtual child at these
                // bounds.
                pm.requestAutofill(holder.view, (payload as ViewHostNode).semanticsId, holder.tempRect)
            }
        }
    }
}

// The manager's members the autofill kind reads; the rectangle and view are private in the library.
private val AutofillRegion.tempRect: Rect
    get() = PrivateAccess.get("androidx.compose.ui.autofill.AndroidAutofillManager", "reusableRect", this) as Rect

/**
 * Reads the host view through PrivateAccess; the cast throws if the field holds anything other
 * than a View.
 */
private val AutofillRegion.view: View
    get() = PrivateAccess.get("androidx.compose.ui.autofill.AndroidAutofillManager", "view", this) as View

private val AutofillRegion.platform: PlatformAutofillManager get() = platformAutofillManager

/**
 * Only PlatformAutofillManagerImpl exposes the platform AutofillManager; any other implementation
 * makes this cast throw ClassCastException.
 */
private val PlatformAutofillManager.manager get() = (this as PlatformAutofillManagerImpl).platformAndroidManager

// The color member kind 1 reads, under its decompiled name.

private fun AppHelpers.parseColor(text: String?) = parseHexColor(text)
