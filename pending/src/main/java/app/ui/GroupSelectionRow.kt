package app.ui

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.icons.AppIcons
import z9.Group

// Row of the group picker: color dot, group name and either the subtitle or a trailing icon.
class GroupSelectionRow(
    val color: Long,
    val selected: Boolean,
    val group: Group,
    val colors: n0.w0_2,
    val subtitle: String?,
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
                    -465776592, changed, -1,
                    "com.sytetor.untime.ui.GroupSelectionRow.<anonymous> (GroupPicker.kt:388)",
                )
            }
            val modifier = s0.o_2.a
            val rowModifier = androidx.compose.foundation.layout.b_2.i(
                androidx.compose.foundation.layout.c_2.e(
                    androidx.compose.foundation.layout.c_2.c(modifier, 1.0f),
                    62f,
                    Float.NaN,
                ),
                14f,
                10f,
            )
            val centerVertically = s0.c_2.r
            val colors = colors
            val base = colors.s
            val rowPolicy = z.n0_2.a(z.j.a, centerVertically, composer, 48)
            val keyHash = composer.compositeKeyHash
            val locals = composer.currentCompositionLocalMap
            val materialized = s0.a_2.c(composer, rowModifier)
            val factory = q1.i.b
            if (composer.applier == null) {
                invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val updater = Updater<q1.j>(composer)
            updater.set(rowPolicy, q1.i.e)
            updater.set(locals, q1.i.d)
            updater.set(keyHash, q1.i.f)
            updater.set(materialized, q1.i.c)
            val dotModifier = u0.c_2.c(
                androidx.compose.foundation.layout.c_2.d(androidx.compose.foundation.layout.c_2.m(modifier, 4f), 28f),
                g0.e_2.a,
            )
            val selected = selected
            // A selected group's dot is drawn at 0.9 of its color and any other at 0.35.
            val fillAlpha = if (selected) 0.9f else 0.35f
            z.n_2.a(androidx.compose.foundation.a_2.b(dotModifier, z0.p_2.c(color, fillAlpha), z0.f0_2.a), composer, 0)
            z.c_2.a(androidx.compose.foundation.layout.c_2.m(modifier, 12f), composer, 6)
            val name = group.name
            val fontSize = i5.v_2.z(16)
            val fontWeight = f2.s_2.o
            // Selected names take colors.q. Others use base, which also tints the trailing icon.
            val textColor = if (selected) colors.q else base
            if (!(1.0f > 0.0)) {
                a0.a_2.a("invalid weight; must be greater than zero")
            }
            // The name takes the remaining width through weight 1, so the subtitle or icon stays
            // at the row's end.
            n0.q4_2.b(
                name, LayoutWeightElement(1.0f, true), textColor, fontSize, fontWeight, null, 0L, null, 0L, 2, false,
                1, 0, null, composer, 199680, 3120, 120784,
            )
            val subtitle = subtitle
            // A non-null subtitle replaces the trailing icon. Each branch has its own group key,
            // so switching rebuilds only that part.
            if (subtitle != null) {
                composer.startReplaceGroup(-2060326519)
                if (isTraceInProgress()) {
                    traceEventStart(
                        -942794935, 0, -1,
                        "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:91)",
                    )
                }
                val typography = composer.consume(n0.u4_2.a) as n0.t4_2
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                // The subtitle takes its size from the theme typography, so no explicit font size
                // is passed.
                val style = typography.o
                n0.q4_2.b(
                    subtitle, null, colors.s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0,
                    65530,
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-2060112216)
                val icon = AppIcons.rowTrailingIcon()
                val tint = z0.p_2.c(base, 0.8f)
                n0.m1_2.b(icon, null, androidx.compose.foundation.layout.c_2.i(modifier, 18f), tint, composer, 432, 0)
                composer.endReplaceGroup()
            }
            // Closes the row node opened above; everything inside only adds child content.
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
        return Unit
    }
}
