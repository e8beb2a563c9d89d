/*
 * Composes one row of the merge dialog by emitting a row layout node directly, with a column node
 * nested inside it. The weighted column holds the group name and, when the group is not merged, a
 * hint. After the column is closed, a Switch and a ✕ text button are added to the row. The merged
 * flag sets the name color, whether the hint appears and the switch state. Switch changes go to
 * onRemove as the new checked value, and ✕ clicks go to onClick. Nodes close innermost first: the
 * column's endNode comes before the Switch, and the row's endNode comes last.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.internal.throwIllegalArgumentException
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.call
import app.compose.value
import z9.Group
import app.executor.mutedTextColor
import com.gravitek.untime.R

// Row of the merge dialog: group name, a hint when the group is hidden, a switch and a remove button.
class MergedGroupRow(
    val merged: Boolean,
    val onRemove: (Any?) -> Any?,
    val onClick: () -> Any?,
    val group: Group,
) : (Any?, Any?) -> Any? {
    /** The muted text color, under the name the body below calls it by. */
    private object ThemeColors {
        fun mutedColor(composer: Composer): Color = composer.value { mutedTextColor() }
    }

    /** The switch's checked-change handler (the decompiled class takes its merged-class number): passes the new state to [onRemove]. */
    private fun CheckedChangeHandler(onRemove: (Any?) -> Any?, kind: Int): (Boolean) -> Unit = { checked -> onRemove(checked) }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        // When the low two bits equal 2, the caller reports no change, and if the composer is also
        // skipping, the previous output is kept.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    278335752, changed, -1,
                    "com.sytetor.untime.ui.MergedGroupRow.<anonymous> (MergeGroupsDialog.kt:189)",
                )
            }
            val modifier = Modifier
            val fullWidth = modifier.fillMaxWidth(1.0f)
            val vertical = 10f
            // The row fills the width, with 14 dp padding at the start, 6 dp at the end, and 10 dp
            // above and below.
            val rowModifier = fullWidth.padding(14.dp, vertical.dp, 6.dp, vertical.dp)
            val centerVertically = Alignment.CenterVertically
            val rowPolicy = app.compose.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
            val rowKeyHash = composer.compositeKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = composer.materialize(rowModifier)
            val factory = ComposeUiNode.Constructor
            // Emitting a node needs an applier, and invalidApplier fails the composition when
            // there is none.
            if (composer.applier == null) {
                invalidApplier()
            }
            // On first composition a new row node is built from the factory, and later
            // compositions reuse the existing one.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // The setters are kept in local values because the column node below uses them again.
            val rowUpdater = Updater<ComposeUiNode>(composer)
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            rowUpdater.set(rowPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            rowUpdater.set(rowLocals, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            rowUpdater.set(rowKeyHash, setKeyHash)
            val setModifier = ComposeUiNode.SetModifier
            rowUpdater.set(rowMaterialized, setModifier)
            if (!(1.0f > 0.0)) {
                throwIllegalArgumentException("invalid weight; must be greater than zero")
            }
            // The column takes all width left after the Switch and the ✕, which pushes those two
            // to the row's end.
            val weight = LayoutWeightElement(1.0f, true)
            val columnPolicy = app.compose.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val columnKeyHash = composer.compositeKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = composer.materialize(weight)
            if (composer.applier == null) {
                invalidApplier()
            }
            // The column is a second node opened inside the row, so it becomes the row's first
            // child.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // setPolicyAndLocals is given the column's policy and locals together with their
            // setters. The key hash and modifier are then set through an Updater on the composer
            // it returns.
            val columnComposer = setPolicyAndLocals(composer, columnPolicy, setMeasurePolicy, columnLocals, setLocals)
            val columnUpdater = Updater<ComposeUiNode>(columnComposer)
            columnUpdater.set(columnKeyHash, setKeyHash)
            columnUpdater.set(columnMaterialized, setModifier)
            val name = group.name
            val nameSize = 15.sp
            val fontWeight = FontWeight.Medium
            val merged = merged
            val nameColor: Color
            // A merged group's name uses onSurface from LocalColorScheme, and any other group's
            // name uses the muted color. Each branch has its own group key, and the single
            // endReplaceGroup after the branches closes whichever group was opened.
            if (merged) {
                composer.startReplaceGroup(851377135)
                if (isTraceInProgress()) {
                    traceEventStart(
                        -561618718, 0, -1,
                        "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)",
                    )
                }
                val colorScheme = composer.consume(LocalColorScheme)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                nameColor = colorScheme.onSurface
            } else {
                composer.startReplaceGroup(851377611)
                nameColor = ThemeColors.mutedColor(composer)
            }
            composer.endReplaceGroup()
            composer.call { Text(
                name, color = nameColor, fontSize = nameSize, fontWeight = fontWeight,
            )
            }
            // This group is opened even when no hint is shown, so the slot layout stays the same
            // whether or not the hint appears.
            composer.startReplaceGroup(851378432)
            if (!merged) {
                composer.call {
                val hint = stringResource(R.string.merge_hidden)
                val hintSize = 12.sp
                Text(
                    hint, color = mutedTextColor(), fontSize = hintSize,
                )
                }
            }
            composer.endReplaceGroup()
            // Closing the column here makes the Switch and the ✕ children of the row, not of the
            // column.
            composer.endNode()
            composer.startReplaceGroup(-582806121)
            val onRemove = onRemove
            // The handler is remembered and rebuilt only when onRemove changes or nothing is
            // stored yet, so recompositions otherwise hand the Switch the same lambda.
            val onRemoveChanged = composer.changed(onRemove)
            var onCheckedChange = composer.rememberedValue()
            if (onRemoveChanged || onCheckedChange === Composer.Empty) {
                onCheckedChange = CheckedChangeHandler(onRemove, 1)
                composer.updateRememberedValue(onCheckedChange)
            }
            @Suppress("UNCHECKED_CAST")
            val onCheckedChangeAction = onCheckedChange as (Any?) -> Any?
            composer.endReplaceGroup()
            // The Switch shows the merged state, and each toggle calls onRemove with the new
            // checked value.
            composer.call { Switch(merged, onCheckedChangeAction as (Boolean) -> Unit) }
            val closeSize = 16.sp
            val closeColor = ThemeColors.mutedColor(composer)
            // The clip comes before clickable, so the press ripple is round. The padding comes
            // after it, so the 8 dp around the glyph also responds to taps.
            composer.call {
            Text(
                "✕",
                modifier.clip(CircleShape).clickable { onClick() }.padding(
                    8.dp,
                ),
                closeColor, fontSize = closeSize,
            )
            }
            // This closes the row node, which now holds the column, the Switch and the ✕.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
        return Unit
    }
}

// The decompiled name of the key hash.
private val Composer.compositeKeyHash: Int get() = compoundKeyHash
