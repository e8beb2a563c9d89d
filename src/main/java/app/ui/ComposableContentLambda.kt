/*
 * Composes one of two small pieces of UI, chosen by the kind that the constructor sets. Kind 0
 * builds a vector refresh icon once, caches it on AppHelpers, and shows it at 19dp. It is tinted
 * primary and turned by the float state when selected, or tinted onSurfaceVariant and left
 * unturned otherwise. Any other kind emits a row layout node by hand, filled to size with 20dp
 * side padding, holding the option's name and, only when selected, a 20dp check icon. Both
 * branches skip their work when the changed bits and the composer allow it, and wrap it in trace
 * events when tracing is on.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui

import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Arrangement.Horizontal as HorizontalArrangement
import androidx.compose.ui.Alignment.Vertical as VerticalAlignment
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.invalidApplier
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.rotate
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor as SolidBrush
import app.graphics.ColorFunctions
import app.graphics.vector.VectorIconBuilder
import app.graphics.vector.addPath
import app.ui.AppLocale as NamedOption
import androidx.compose.ui.graphics.vector.ImageVector as VectorIcon
import app.helpers.AppHelpers
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.compose.call
import app.compose.rowMeasurePolicy
import app.compose.value
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.PathNode.LineTo
import androidx.compose.ui.graphics.vector.PathNode.MoveTo
import androidx.compose.ui.graphics.vector.PathNode.RelativeLineTo
import com.gravitek.untime.R

/**
 * The kind-0 constructor takes this state; its value is read as a Number and used as the icon's
 * rotation in degrees while selected.
 */
private typealias ContentSlot = State<Float>


// The decompiled names of the icon cache, the check icon and the option label.
private var AppHelpers.refreshIcon: VectorIcon?
    get() = cachedExtraIcon
    set(value) { cachedExtraIcon = value }

/**
 * Kind 1 draws this icon beside the option that is selected.
 */
private fun AppHelpers.selectedIcon(): VectorIcon = checkIcon()

/**
 * Supplies the text of the option row in kind 1.
 */
private val NamedOption.name: String get() = nativeName

// Arcs without rotation (theta 0).
private fun ArcTo(rx: Float, ry: Float, large: Boolean, sweep: Boolean, x: Float, y: Float) =
    PathNode.ArcTo(rx, ry, 0f, large, sweep, x, y)

/**
 * The relative form of ArcTo: its end point is an offset from the current point, not an absolute
 * position.
 */
private fun RelativeArcTo(rx: Float, ry: Float, large: Boolean, sweep: Boolean, dx: Float, dy: Float) =
    PathNode.RelativeArcTo(rx, ry, 0f, large, sweep, dx, dy)

// kind 0 draws the refresh icon of the support header, kind 1 draws a language option row.
class ComposableContentLambda : Function2<Composer, Int, Unit> {
    // The layout pieces of the option row under the names its body calls them by.
    private object SizeModifiers {
        /**
         * Fills both width and height fully; the option row's modifier chain starts from it.
         */
        val fillMaxSize: FillElement = FillElement.size(1f)
    }

    private object PaddingModifiers {
        /** padding(horizontal, vertical) in its lowered default form: mask bit 1 drops horizontal, bit 2 vertical. */
        fun padding(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier = modifier.padding(
            horizontal = if (mask and 1 != 0) 0.dp else horizontal.dp,
            vertical = if (mask and 2 != 0) 0.dp else vertical.dp,
        )
    }

    private object Alignments {
        val centerVertically: VerticalAlignment = Alignment.CenterVertically
    }

    private object Arrangements {
        val spaceBetween: HorizontalArrangement = Arrangement.SpaceBetween
    }

    private object RowLayouts {
        /**
         * Forwards to app.compose.rowMeasurePolicy, so the row measures with space-between and
         * vertical centering.
         */
        fun rowMeasurePolicy(arrangement: HorizontalArrangement, alignment: VerticalAlignment, composer: Composer, changed: Int) =
            app.compose.rowMeasurePolicy(arrangement, alignment, composer, changed)
    }

    private object ComposedModifiers {
        /**
         * Resolves composed modifiers against the current composer before the node receives them.
         */
        fun materialize(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
    }

    private object NodeSetters {
        /**
         * Builds the layout node when the composer is inserting.
         */
        val nodeConstructor = ComposeUiNode.Constructor
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
    }

    private object CompositionHelpers {
        /**
         * Forwards to applyKeyHash with the node's key-hash setter. It is called only when the
         * node is new or the remembered hash differs.
         */
        fun applyCompositeKeyHash(hash: Int, composer: Composer, value: Int, block: ComposeUiNode.(Int) -> Unit) =
            applyKeyHash(hash, composer, value, block)
    }

    private object TypographyLocal {
        /**
         * Read through composer.consume in place of MaterialTheme.typography.
         */
        val local = LocalTypography
    }

    // 0 selects the refresh icon, and any other value selects the option row; only the two
    // constructors set it.
    val kind: Int
    // A State<Float> for kind 0 and a NamedOption for kind 1. Each branch casts it, so a content
    // of the other type throws ClassCastException.
    val content: Any
    // Drives the tint and rotation in kind 0, and the font weight and check icon in kind 1.
    val selected: Boolean
    // Supplies primary and onSurfaceVariant for the tints.
    val colorScheme: ColorScheme

    // The parameter order differs from the kind-0 constructor, so a call resolves to one or the
    // other by argument types.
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
        // Only 0 takes the icon branch; every other value, including negatives, composes the
        // option row.
        when (kind) {
            0 -> {
                // When the low two bits of changed equal 2 and the composer is skipping, nothing
                // is emitted and the group's content is kept as it was.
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
                    // Null means the icon hasn't been built yet; the built icon is shared by every
                    // composition through AppHelpers.
                    var icon: VectorIcon? = AppHelpers.refreshIcon
                    val noRotation = 0.0f
                    // Builds the refresh icon once and caches it.
                    if (icon == null) {
                        // All path coordinates below are in a 24 by 24 viewport.
                        val viewportSize = 24.0f
                        val builder = VectorIconBuilder("RefreshCw", viewportSize, viewportSize)
                        // Each of the three paths gets its own fill and stroke brushes, built from
                        // the same two color values.
                        val topFill = SolidBrush(ColorFunctions.fromInt(0))
                        val topStroke = SolidBrush(ColorFunctions.fromLong(4278190080L))
                        val topArrow = ArrayList<Any?>(32)
                        // The top arrowhead: from (23,4) down 6 to (23,10), then left 6 to
                        // (17,10).
                        topArrow.add(MoveTo(23.0f, 4.0f))
                        topArrow.add(RelativeLineTo(0.0f, 6.0f))
                        topArrow.add(RelativeLineTo(-6.0f, 0.0f))
                        VectorIconBuilder.addPath(builder, topArrow, topFill, topStroke)
                        val bottomFill = SolidBrush(ColorFunctions.fromInt(0))
                        val bottomStroke = SolidBrush(ColorFunctions.fromLong(4278190080L))
                        val bottomArrow = ArrayList<Any?>(32)
                        // The bottom arrowhead: from (1,20) up to (1,14), then right to (7,14).
                        bottomArrow.add(MoveTo(1.0f, 20.0f))
                        bottomArrow.add(RelativeLineTo(0.0f, -6.0f))
                        bottomArrow.add(RelativeLineTo(6.0f, 0.0f))
                        VectorIconBuilder.addPath(builder, bottomArrow, bottomFill, bottomStroke)
                        val arcFill = SolidBrush(ColorFunctions.fromInt(0))
                        val arcStroke = SolidBrush(ColorFunctions.fromLong(4278190080L))
                        val arcs = ArrayList<Any?>(32)
                        // Two open subpaths share one path. The first arcs from (3.51,9) by
                        // (14.85,-3.36) to (18.36,5.64) and then draws a line to (23,10).
                        arcs.add(MoveTo(3.51f, 9.0f))
                        arcs.add(RelativeArcTo(9.0f, 9.0f, false, true, 14.85f, -3.36f))
                        arcs.add(LineTo(23.0f, 10.0f))
                        // The second subpath runs from (1,14) by (4.64,4.36) to (5.64,18.36), then
                        // arcs to (20.49,15) with sweep false, the opposite direction of the first
                        // arc.
                        arcs.add(MoveTo(1.0f, 14.0f))
                        arcs.add(RelativeLineTo(4.64f, 4.36f))
                        arcs.add(ArcTo(9.0f, 9.0f, false, false, 20.49f, 15.0f))
                        VectorIconBuilder.addPath(builder, arcs, arcFill, arcStroke)
                        icon = builder.build()
                        // Stored before use, so the next composition finds it and skips the
                        // building above.
                        AppHelpers.refreshIcon = icon
                    }
                    // The content description comes from R.string.refresh.
                    val description = composer.value { stringResource(R.string.refresh) }
                    val colorScheme = this.colorScheme
                    val selected = this.selected
                    // Example: selected gives colorScheme.primary, and not selected gives
                    // colorScheme.onSurfaceVariant.
                    val tint = if (selected) colorScheme.primary else colorScheme.onSurfaceVariant
                    val iconSize = 19f
                    // icon is non-null here, because it was either read from the cache or built
                    // just above. Reading the state's value during composition ties this body to
                    // that state. If selected, a state value of 90 turns the icon by 90 degrees;
                    // otherwise noRotation, 0, is used.
                    composer.call { Icon(
                        icon!!,
                        description,
                        Modifier.size(iconSize.dp).rotate(
                            if (selected) ((content as State<*>).value as Number).toFloat() else noRotation
                        ),
                        tint,
                    ) }
                    // Ends the trace only when one was started above under the same check.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
                return Unit
            }

            else -> {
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
                    // Padding is applied on top of the fill element, so the row fills its space
                    // and then insets its content.
                    val fill: FillElement = SizeModifiers.fillMaxSize
                    val padding = 20f
                    // A mask of 2 drops the vertical value: horizontal padding is 20dp on each
                    // side and vertical padding is 0dp.
                    val rowModifier = PaddingModifiers.padding(fill, padding, 0.0f, 2)
                    val verticalAlignment: VerticalAlignment = Alignments.centerVertically
                    val arrangement: HorizontalArrangement = Arrangements.spaceBetween
                    // The cast happens before the node starts, so a wrong content type fails
                    // before any node is emitted.
                    val option = content as NamedOption
                    val measurePolicy = RowLayouts.rowMeasurePolicy(arrangement, verticalAlignment, composer, 54)
                    // The key hash, the composition locals and the materialized modifier are all
                    // read before startReusableNode and handed to the node afterwards.
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ComposedModifiers.materialize(composer, rowModifier)
                    val nodeConstructor = NodeSetters.nodeConstructor
                    // A composer with no applier fails here, before a node is started.
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    // Starts the node; endNode at the end of this branch closes it. The node is
                    // created on first insertion and reused on recomposition.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    val nodeComposer = composer
                    // The measure policy and locals are set on every pass. Updater.set writes them
                    // only when they differ from the node's stored values.
                    Updater<ComposeUiNode>(nodeComposer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(nodeComposer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = NodeSetters.setCompositeKeyHash
                    // Writes the key hash only when the node is new or the remembered hash differs
                    // from the current one.
                    if (nodeComposer.inserting || nodeComposer.rememberedValue() != compositeKeyHash) {
                        CompositionHelpers.applyCompositeKeyHash(
                            compositeKeyHash,
                            nodeComposer,
                            compositeKeyHash,
                            setCompositeKeyHash
                        )
                    }
                    // The modifier is set after the key hash, matching the order the layout node
                    // expects.
                    Updater<ComposeUiNode>(nodeComposer).set(materialized, ComposeUiNode.SetModifier)
                    val label = option.name
                    // Reads the theme's typography, wrapped in its own trace event when tracing is
                    // on.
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
                    // The label uses titleMedium; the font weight below overrides it, SemiBold
                    // when selected and Normal otherwise.
                    val style = typography.titleMedium
                    val selected = this.selected
                    composer.call { Text(
                        label,
                        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                        style = style,
                    ) }
                    // Gives the conditional icon its own replaceable group, so adding or removing
                    // it leaves the Text's slots in place; it must close at endReplaceGroup below.
                    composer.startReplaceGroup(1924721271)
                    if (selected) {
                        val checkIcon = AppHelpers.selectedIcon()
                        val tint = this.colorScheme.primary
                        composer.call { Icon(
                            checkIcon,
                            null,
                            Modifier.size(padding.dp),
                            tint,
                        ) }
                    }
                    composer.endReplaceGroup()
                    // Closes the row node, making the label and check icon its children.
                    composer.endNode()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
                return Unit
            }
        }
    }

    // Builds the refresh-icon variant; content is the rotation state read while selected.
    constructor(selected: Boolean, colorScheme: ColorScheme, content: ContentSlot) {
        kind = 0
        this.selected = selected
        this.colorScheme = colorScheme
        this.content = content
    }
}
