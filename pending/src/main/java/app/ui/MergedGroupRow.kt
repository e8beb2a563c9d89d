package app.ui

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import z9.Group
import app.theme.ThemeColors
import com.gravitek.untime.R

// Row of the merge dialog: group name, a hint when the group is hidden, a switch and a remove button.
class MergedGroupRow(
    val merged: Boolean,
    val onRemove: (Any?) -> Any?,
    val onClick: () -> Any?,
    val group: Group,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        // Skips only when the caller marked its input unchanged (low bits equal 2) and the
        // composer allows skipping.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    278335752, changed, -1,
                    "com.sytetor.untime.ui.MergedGroupRow.<anonymous> (MergeGroupsDialog.kt:189)",
                )
            }
            val modifier = s0.o_2.a
            val fullWidth = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
            val vertical = 10f
            // vertical fills both the second and fourth padding arguments, so those two always
            // stay equal.
            val rowModifier = androidx.compose.foundation.layout.b_2.k(fullWidth, 14f, vertical, 6f, vertical)
            val centerVertically = s0.c_2.r
            val rowPolicy = z.n0_2.a(z.j.a, centerVertically, composer, 48)
            val rowKeyHash = composer.compositeKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = s0.a_2.c(composer, rowModifier)
            val factory = q1.i.b
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            // A new node is created only while inserting; on recomposition the existing node is
            // reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val rowUpdater = Updater<q1.j>(composer)
            val setMeasurePolicy = q1.i.e
            // Each property goes through the updater, which writes it only when inserting or when
            // the value differs from the last one.
            rowUpdater.set(rowPolicy, setMeasurePolicy)
            val setLocals = q1.i.d
            rowUpdater.set(rowLocals, setLocals)
            val setKeyHash = q1.i.f
            rowUpdater.set(rowKeyHash, setKeyHash)
            val setModifier = q1.i.c
            rowUpdater.set(rowMaterialized, setModifier)
            if (!(1.0f > 0.0)) {
                a0.a_2.a("invalid weight; must be greater than zero")
            }
            // With weight 1 the name column takes the width left over after the switch and the
            // close button.
            val weight = LayoutWeightElement(1.0f, true)
            val columnPolicy = z.q_2.a(z.j.c, s0.c_2.t, composer, 0)
            val columnKeyHash = composer.compositeKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = s0.a_2.c(composer, weight)
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val columnComposer = androidx.compose.runtime.b_2.g(composer, columnPolicy, setMeasurePolicy, columnLocals, setLocals)
            val columnUpdater = Updater<q1.j>(columnComposer)
            columnUpdater.set(columnKeyHash, setKeyHash)
            columnUpdater.set(columnMaterialized, setModifier)
            val name = group.name
            val nameSize = i5.v_2.z(15)
            val fontWeight = f2.s_2.m
            val merged = merged
            val nameColor: Long
            // The name uses a color-scheme color when merged and the muted color otherwise.
            // Separate group keys keep the theme lookup slots apart.
            if (merged) {
                composer.startReplaceGroup(851377135)
                if (isTraceInProgress()) {
                    traceEventStart(
                        -561618718, 0, -1,
                        "androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)",
                    )
                }
                val colorScheme = composer.consume(n0.y0_2.a) as n0.w0_2
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                nameColor = colorScheme.q
            } else {
                composer.startReplaceGroup(851377611)
                nameColor = ThemeColors.mutedColor(composer)
            }
            composer.endReplaceGroup()
            n0.q4_2.b(
                name, null, nameColor, nameSize, fontWeight, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 199680, 0, 131026,
            )
            // This group is opened even when merged, so the slot layout stays the same whichever
            // way merged flips.
            composer.startReplaceGroup(851378432)
            if (!merged) {
                val hint = u3.e_2.l(R.string.merge_hidden, 0, composer)
                val hintSize = i5.v_2.z(12)
                n0.q4_2.b(
                    hint, null, ThemeColors.mutedColor(composer), hintSize, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, composer, 3072, 0, 131058,
                )
            }
            composer.endReplaceGroup()
            // Closes the column; the row is closed by the second endNode below.
            composer.endNode()
            composer.startReplaceGroup(-582806121)
            val onRemove = onRemove
            val onRemoveChanged = composer.changed(onRemove)
            var onCheckedChange = composer.rememberedValue()
            // The checked-change handler is rebuilt only when onRemove changes or nothing is
            // remembered yet, so the switch keeps the same instance across recompositions.
            if (onRemoveChanged || onCheckedChange === Composer.Empty) {
                onCheckedChange = CheckedChangeHandler(onRemove, 1)
                composer.updateRememberedValue(onCheckedChange)
            }
            @Suppress("UNCHECKED_CAST")
            val onCheckedChangeAction = onCheckedChange as (Any?) -> Any?
            composer.endReplaceGroup()
            n0.n0_2.a(merged, onCheckedChangeAction, null, false, null, composer, 0)
            val closeSize = i5.v_2.z(16)
            val closeColor = ThemeColors.mutedColor(composer)
            // The close glyph is clickable and calls onClick, while the switch reaches onRemove
            // through the remembered handler.
            n0.q4_2.b(
                "✕",
                androidx.compose.foundation.layout.b_2.h(
                    androidx.compose.foundation.a_2.e(u0.c_2.c(modifier, g0.e_2.a), false, null, onClick, 7),
                    8f,
                ),
                closeColor, closeSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131056,
            )
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
        return Unit
    }
}
