package app.ui

import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.PaddingModifiers
import androidx.compose.foundation.layout.SizeModifiers
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.animation.ContentSlot
import app.composition.CompositionHelpers
import app.draw.RotateModifiers
import app.font.FontWeights
import app.foundation.Arrangements
import app.foundation.HorizontalArrangement
import app.foundation.RowLayouts
import app.functions.Function2
import app.graphics.ColorFunctions
import app.graphics.SolidBrush
import app.helpers.AppHelpers
import app.modifiers.Alignments
import app.modifiers.ComposedModifiers
import app.modifiers.EmptyModifier
import app.modifiers.VerticalAlignment
import app.node.NodeSetters
import app.resources.StringResources
import app.ui.compose.ColorScheme
import app.ui.compose.TextComposables
import app.ui.compose.TextHost
import app.ui.compose.Typography
import app.ui.compose.TypographyLocal
import app.vector.ArcTo
import app.vector.LineTo
import app.vector.MoveTo
import app.vector.RelativeArcTo
import app.vector.RelativeLineTo
import app.vector.VectorIcon
import app.vector.VectorIconBuilder
import com.gravitek.untime.R

// kind 0 draws the refresh icon of the support header, kind 1 draws a language option row.
class ComposableContentLambda : Function2<Composer, Int, Unit> {
    /**
     * kind is fixed by which constructor ran: the NamedOption constructor sets 1 and the
     * ContentSlot constructor sets 0. invoke branches on it.
     */
    val kind: Int
    /**
     * For kind 1 this is the NamedOption whose name is shown. For kind 0 it is cast to State only
     * when selected, so it must then be a State holding a Number, or the cast throws.
     */
    val content: Any
    /**
     * For kind 0 this picks the tint and whether the icon turns. For kind 1 it picks the font
     * weight and whether the check icon is shown.
     */
    val selected: Boolean
    val colorScheme: ColorScheme

    /**
     * Builds the language option row (kind 1).
     */
    constructor(content: NamedOption, selected: Boolean, colorScheme: ColorScheme) {
        kind = 1
        this.content = content
        this.selected = selected
        this.colorScheme = colorScheme
    }

    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Any kind other than 0 renders the language row.
        when (kind) {
            0 -> {
                // Skips the body when the flags mark the inputs unchanged and the composer allows
                // skipping. The icon then stays as last composed.
                if ((changed and 0x3) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            810409152,
                            changed,
                            -1,
                            "com.sytetor.untime.ui.SupportHeader.<anonymous>.<anonymous> (SupportScreen.kt:482)"
                        )
                    }
                    // The cache is a shared field, so the first instance to compose builds the
                    // icon and every later instance reuses it.
                    var icon: VectorIcon? = AppHelpers.refreshIcon
                    // The rotation angle used when not selected, which keeps the icon upright.
                    val noRotation = 0.0f
                    // Builds the refresh icon once and caches it.
                    if (icon == null) {
                        // All path coordinates below are in this 24 by 24 viewport. The icon is
                        // scaled to iconSize when drawn.
                        val viewportSize = 24.0f
                        val builder = VectorIconBuilder("RefreshCw", viewportSize, viewportSize)
                        val topFill = SolidBrush(ColorFunctions.fromInt(0))
                        val topStroke = SolidBrush(ColorFunctions.fromLong(4278190080L))
                        val topArrow = ArrayList<Any?>(32)
                        // From (23, 4) the path goes down 6 to (23, 10), then left 6 to (17, 10).
                        topArrow.add(MoveTo(23.0f, 4.0f))
                        topArrow.add(RelativeLineTo(0.0f, 6.0f))
                        topArrow.add(RelativeLineTo(-6.0f, 0.0f))
                        VectorIconBuilder.addPath(builder, topArrow, topFill, topStroke)
                        val bottomFill = SolidBrush(ColorFunctions.fromInt(0))
                        val bottomStroke = SolidBrush(ColorFunctions.fromLong(4278190080L))
                        val bottomArrow = ArrayList<Any?>(32)
                        // From (1, 20) the path goes up 6 to (1, 14), then right 6 to (7, 14).
                        bottomArrow.add(MoveTo(1.0f, 20.0f))
                        bottomArrow.add(RelativeLineTo(0.0f, -6.0f))
                        bottomArrow.add(RelativeLineTo(6.0f, 0.0f))
                        VectorIconBuilder.addPath(builder, bottomArrow, bottomFill, bottomStroke)
                        val arcFill = SolidBrush(ColorFunctions.fromInt(0))
                        val arcStroke = SolidBrush(ColorFunctions.fromLong(4278190080L))
                        val arcs = ArrayList<Any?>(32)
                        // This is the upper arc, radius 9. It runs from (3.51, 9) by (+14.85,
                        // -3.36) to (18.36, 5.64), then a line goes to (23, 10), where the top
                        // arrow head ends.
                        arcs.add(MoveTo(3.51f, 9.0f))
                        arcs.add(RelativeArcTo(9.0f, 9.0f, false, true, 14.85f, -3.36f))
                        arcs.add(LineTo(23.0f, 10.0f))
                        // This is the lower arc. A line goes from (1, 14) by (+4.64, +4.36) to
                        // (5.64, 18.36), then an arc runs to the absolute point (20.49, 15) with
                        // the opposite sweep.
                        arcs.add(MoveTo(1.0f, 14.0f))
                        arcs.add(RelativeLineTo(4.64f, 4.36f))
                        arcs.add(ArcTo(9.0f, 9.0f, false, false, 20.49f, 15.0f))
                        VectorIconBuilder.addPath(builder, arcs, arcFill, arcStroke)
                        icon = builder.build()
                        // Stored so that later compositions skip the whole build.
                        AppHelpers.refreshIcon = icon
                    }
                    val description = StringResources.stringResource(R.string.refresh, 0, composer)
                    val colorScheme = this.colorScheme
                    val selected = this.selected
                    // A selected header uses primary. Otherwise it uses onSurfaceVariant.
                    val tint = if (selected) colorScheme.primary else colorScheme.onSurfaceVariant
                    // The icon is drawn 19 units square, smaller than its 24 unit viewport.
                    val iconSize = 19f
                    // When selected, the angle is read from the State during composition, so each
                    // change of its value recomposes this body. Otherwise the angle is 0.
                    TextHost(
                        icon,
                        description,
                        RotateModifiers.rotate(
                            SizeModifiers.size(EmptyModifier.instance, iconSize),
                            if (selected) ((content as State<*>).value as Number).toFloat() else noRotation
                        ),
                        tint,
                        composer,
                        0,
                        0
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
                return Unit
            }

            else -> {
                // Skips the body when the flags mark the inputs unchanged and the composer allows
                // skipping.
                if ((changed and 0x3) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1193908217,
                            changed,
                            -1,
                            "com.sytetor.untime.ui.LanguageOption.<anonymous> (WelcomeScreen.kt:306)"
                        )
                    }
                    val fill: FillElement = SizeModifiers.fillMaxSize
                    // The 20 is used both as the row padding and as the check icon size below.
                    // Changing it changes both.
                    val padding = 20f
                    val rowModifier = PaddingModifiers.padding(fill, padding, 0.0f, 2)
                    // spaceBetween pushes the label to the start and the check icon to the end of
                    // the row.
                    val verticalAlignment: VerticalAlignment = Alignments.centerVertically
                    val arrangement: HorizontalArrangement = Arrangements.spaceBetween
                    val option = content as NamedOption
                    val measurePolicy = RowLayouts.rowMeasurePolicy(arrangement, verticalAlignment, composer, 54)
                    val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ComposedModifiers.materialize(composer, rowModifier)
                    val nodeConstructor = NodeSetters.nodeConstructor
                    // Node emission needs an applier. invalidApplier is called when there is none.
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    // Creates the row node on first insertion and reuses it on recomposition.
                    // endNode must close it after the children.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer = Updater.constructor_impl(composer)
                    Updater.set_impl_2(nodeComposer, measurePolicy, NodeSetters.setMeasurePolicy)
                    Updater.set_impl_2(nodeComposer, localMap, NodeSetters.setCompositionLocalMap)
                    val setCompositeKeyHash = NodeSetters.setCompositeKeyHash
                    // The composite key hash is reapplied only when inserting or when the stored
                    // value differs from the current one.
                    if (nodeComposer.inserting || nodeComposer.rememberedValue() != compositeKeyHash) {
                        CompositionHelpers.applyCompositeKeyHash(
                            compositeKeyHash,
                            nodeComposer,
                            compositeKeyHash,
                            setCompositeKeyHash
                        )
                    }
                    Updater.set_impl_2(nodeComposer, materialized, NodeSetters.setModifier)
                    val label = option.name
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -942794935,
                            0,
                            -1,
                            "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:91)"
                        )
                    }
                    val typography = composer.consume(TypographyLocal.local) as Typography
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                    // The label uses titleMedium from the current Typography, with only the weight
                    // overridden by selection.
                    val style = typography.titleMedium
                    val selected = this.selected
                    TextComposables.text(
                        label,
                        null,
                        0L,
                        0L,
                        if (selected) FontWeights.emphasized else FontWeights.regular,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        style,
                        composer,
                        0,
                        0,
                        65502
                    )
                    // The replace group brackets the optional check icon, so toggling selection
                    // inserts or removes only this group.
                    composer.startReplaceGroup(1924721271)
                    if (selected) {
                        val checkIcon = AppHelpers.selectedIcon()
                        val tint = this.colorScheme.primary
                        TextHost(
                            checkIcon,
                            null,
                            SizeModifiers.size(EmptyModifier.instance, padding),
                            tint,
                            composer,
                            432,
                            0
                        )
                    }
                    composer.endReplaceGroup()
                    // Closes the row node opened by startReusableNode. The text and the check icon
                    // are its children.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
                return Unit
            }
        }
    }

    /**
     * Builds the refresh icon (kind 0). content supplies the rotation angle.
     */
    constructor(selected: Boolean, colorScheme: ColorScheme, content: ContentSlot) {
        kind = 0
        this.selected = selected
        this.colorScheme = colorScheme
        this.content = content
    }
}
