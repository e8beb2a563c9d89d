/*
 * Runs a one-argument block over a list of layout items, with the kind fixed at construction
 * choosing what the block does. Kinds 0 and 1 take an index. Kind 2 treats each item as a pager
 * page and places its placeables at their stored offsets, mirrored for reverse layout and for
 * right-to-left parents. It reads the page's and the scope's private members through the helpers
 * below the class. Every other kind places each item at the origin with place, placeRelative or
 * placeWithLayer. The private objects give the body's calls their names, and the LayoutScope value
 * routes those calls to PlacementScopeCalls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.compose.foundation.internal.throwIllegalStateException
import app.internal.PrivateAccess
import kotlin.jvm.functions.Function1 as OneArgAction
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.Placeable.PlacementScope as LayoutScope
import androidx.compose.ui.layout.Placeable as PlaceableItem
import androidx.compose.ui.unit.IntOffset
import androidx.compose.foundation.pager.PageInfo as ScrollItemInfo
import androidx.compose.foundation.pager.MeasuredPage
import androidx.compose.ui.unit.LayoutDirection
import kotlin.jvm.internal.Lambda

/**
 * A Lambda of arity 1; the argument is an index for kinds 0 and 1, and a placement scope for every
 * other kind.
 */
class ItemListBlock(val items: ArrayList<Any?>, val kind: Int) : Lambda<Any?>(1),
    OneArgAction<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val items = this.items
        when (this@ItemListBlock.kind) {
            0 -> {
                // The element read is discarded. The only visible effect is an
                // IndexOutOfBoundsException for an index outside 0 until size, and the result is
                // always null.
                items[(p1 as Number).toInt()]
                return null
            }
            1 -> {
                items[(p1 as Number).toInt()]
                return null
            }
            2 -> {
                val scope = p1 as LayoutScope
                val size = items.size
                for (i in 0 until size) {
                    // Every item must be a MeasuredPage, because each field helper below casts to
                    // it.
                    val info = items[i] as ScrollItemInfo
                    val placeables = info.placeables
                    val reverse = info.reverse
                    // A page whose layout size still holds Int.MIN_VALUE fails with
                    // IllegalStateException before anything is placed.
                    if (info.size == Int.MIN_VALUE) {
                        PreconditionChecks.fail("position() should be called first")
                    }
                    val count = placeables.size
                    for (j in 0 until count) {
                        val placeable = placeables[j] as PlaceableItem
                        val offsets = info.offsets
                        // Offsets are stored in pairs: placeable j reads its x from offsets[2j]
                        // and its y from offsets[2j+1].
                        val offsetIndex = j * 2
                        val offset = offsets[offsetIndex]
                        // The pair is packed as an IntOffset, x in the high 32 bits and y in the
                        // low 32. Example: x 5 and y 7 give (5 shl 32) or 7.
                        var packedValue = (offsets[offsetIndex + 1].toLong() and 0xffffffffL) or (offset.toLong() shl 32)
                        // Mirrors the main-axis offset inside the layout.
                        if (info.flipped) {
                            // Only the main axis is mirrored. When reverse is true, x is kept and
                            // y becomes size minus y minus height; otherwise x becomes size minus
                            // x minus width and y is kept. Example: size 1000, x 100 and width 300
                            // give x 600.
                            val first = if (reverse) (packedValue shr 32).toInt()
                            else info.size - (packedValue shr 32).toInt() -
                                (if (reverse) placeable.height else placeable.width)
                            packedValue = ((if (reverse) info.size - (packedValue and 0xffffffffL).toInt() -
                                (if (reverse) placeable.height else placeable.width)
                            else (packedValue and 0xffffffffL).toInt()).toLong() and 0xffffffffL) or
                                (first.toLong() shl 32)
                        }
                        // The page's visual offset is added to both axes after any mirroring.
                        val position = IntOffsets.plus(packedValue, info.visualOffset)
                        // When reverse is true, the placeable goes through placeWithLayer at its
                        // absolute position, with no right-to-left mirroring.
                        if (reverse) {
                            LayoutScope.placeWithOffset(scope, placeable, position)
                        } else {
                            val flags = LayoutConstants.defaultFlag
                            val layer = PlacementSpec.defaultLayer
                            // Right-to-left parents place the item mirrored across the parent width.
                            if (scope.layoutDirection() != LayoutDirection.Ltr && scope.parentWidth() != 0) {
                                // Example: a parent width of 400, a placeable width of 100 and x
                                // 30 give x 270; y is kept.
                                val mirroredX = scope.parentWidth() - placeable.width
                                // prepare runs before placeAt on both paths of this branch.
                                LayoutScope.prepare(scope, placeable)
                                // The placeable's apparent-to-real offset is added before placing,
                                // with zIndex 0 and the default layer block.
                                placeable.placeAt(
                                    IntOffsets.plus(
                                        ((position and 0xffffffffL).toInt().toLong() and 0xffffffffL) or
                                            ((mirroredX - (position shr 32).toInt()).toLong() shl 32),
                                        placeable.apparentOffset
                                    ),
                                    0.0f,
                                    layer
                                )
                            } else {
                                LayoutScope.prepare(scope, placeable)
                                placeable.placeAt(IntOffsets.plus(position, placeable.apparentOffset), 0.0f, layer)
                            }
                        }
                    }
                }
                return Unit
            }
            // Kinds 3 to 7 place every item at (0,0). They differ only in the call used: place for
            // 3 and 7, placeRelative for 4 and 6, and placeWithLayer for 5.
            3 -> {
                val scope = p1 as LayoutScope
                val size = items.size
                for (i in 0 until size) {
                    LayoutScope.place(scope, items[i] as PlaceableItem, 0, 0)
                }
                return Unit
            }
            4 -> {
                val scope = p1 as LayoutScope
                val size = items.size
                for (i in 0 until size) {
                    LayoutScope.placeRelative(scope, items[i] as PlaceableItem, 0, 0)
                }
                return Unit
            }
            5 -> {
                val scope = p1 as LayoutScope
                val size = items.size
                for (i in 0 until size) {
                    LayoutScope.placeWithLayer(scope, items[i] as PlaceableItem, 0, 0)
                }
                return Unit
            }
            6 -> {
                val scope = p1 as LayoutScope
                val size = items.size
                for (i in 0 until size) {
                    LayoutScope.placeRelative(scope, items[i] as PlaceableItem, 0, 0)
                }
                return Unit
            }
            7 -> {
                val scope = p1 as LayoutScope
                val size = items.size
                for (i in 0 until size) {
                    LayoutScope.place(scope, items[i] as PlaceableItem, 0, 0)
                }
                return Unit
            }
            else -> {
                val scope = p1 as LayoutScope
                // For an empty list, lastIndex is -1, so nothing is placed; otherwise each index
                // from 0 to lastIndex is placed at (0,0).
                val lastIndex = CollectionFunctions.lastIndex(items)
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        LayoutScope.place(scope, items[i] as PlaceableItem, 0, 0)
                        if (i == lastIndex) {
                            return Unit
                        }
                        i++
                    }
                }
                return Unit
            }
        }
    }
}

// Kind 2 is the pager's MeasuredPage.place(scope). Its fields are private, so they are read by name;
// `size` there is mainAxisLayoutSize (Int.MIN_VALUE until position() runs), not the page size.
private const val PAGE = "androidx.compose.foundation.pager.MeasuredPage"
/**
 * Each read casts the page to MeasuredPage, so any other PageInfo throws ClassCastException. Each
 * read also goes through PrivateAccess again; no value is stored.
 */
private fun ScrollItemInfo.field(name: String) = PrivateAccess.get(PAGE, name, this as MeasuredPage)
private val ScrollItemInfo.placeables get() = field("placeables") as List<*>
/**
 * reverse is read from the page's isVertical field.
 */
private val ScrollItemInfo.reverse get() = field("isVertical") as Boolean
private val ScrollItemInfo.size get() = field("mainAxisLayoutSize") as Int
private val ScrollItemInfo.offsets get() = field("placeableOffsets") as IntArray
private val ScrollItemInfo.flipped get() = field("reverseLayout") as Boolean
/**
 * A packed IntOffset, added to each placeable's position.
 */
private val ScrollItemInfo.visualOffset get() = field("visualOffset") as Long

private const val SCOPE = "androidx.compose.ui.layout.Placeable\$PlacementScope"
/**
 * Read for each placeable that takes the placeRelativeWithLayer path.
 */
private fun LayoutScope.layoutDirection() = PrivateAccess.call(SCOPE, "getParentLayoutDirection", this) as LayoutDirection
private fun LayoutScope.parentWidth() = PrivateAccess.call(SCOPE, "getParentWidth", this) as Int

/**
 * A packed IntOffset that is added to the position right before placeAt.
 */
private val PlaceableItem.apparentOffset
    get() = PrivateAccess.get("androidx.compose.ui.layout.Placeable", "apparentToRealOffset", this) as Long

/**
 * The method is looked up and made accessible once, when the file's top-level values are
 * initialized; if it isn't found there, getDeclaredMethod throws NoSuchMethodException.
 */
private val placeAtMethod = PlaceableItem::class.java.getDeclaredMethod(
    "placeAt-f8xVGno", Long::class.java, Float::class.java, Function1::class.java
).apply { isAccessible = true }

/**
 * The position goes to the reflected method as a Long, together with zIndex and the layer block.
 */
private fun PlaceableItem.placeAt(position: Long, zIndex: Float, layer: (GraphicsLayerScope.() -> Unit)?) {
    placeAtMethod.invoke(this, position, zIndex, layer)
}

/** The JVM static forms of the PlacementScope members the kinds call. */
private object PlacementScopeCalls {
    /**
     * Each call runs inside the scope, so the member placement functions of PlacementScope apply.
     */
    fun place(scope: LayoutScope, placeable: PlaceableItem, x: Int, y: Int) = with(scope) { placeable.place(x, y) }
    fun placeRelative(scope: LayoutScope, placeable: PlaceableItem, x: Int, y: Int) =
        with(scope) { placeable.placeRelative(x, y) }
    fun placeWithLayer(scope: LayoutScope, placeable: PlaceableItem, x: Int, y: Int) =
        with(scope) { placeable.placeWithLayer(x, y) }
    /**
     * Converts the packed position back to an IntOffset and places with a layer, without
     * mirroring.
     */
    fun placeWithOffset(scope: LayoutScope, placeable: PlaceableItem, position: Long) =
        with(scope) { placeable.placeWithLayer(IntOffset(position)) }
    fun prepare(scope: LayoutScope, placeable: PlaceableItem) {
        PrivateAccess.call(SCOPE, "handleMotionFrameOfReferencePlacement", scope, placeable)
    }
}

/**
 * Holds the object under the alias name, so calls such as LayoutScope.place(scope, ...) reach
 * PlacementScopeCalls, while LayoutScope in a type position still means PlacementScope.
 */
private val LayoutScope = PlacementScopeCalls

private object PreconditionChecks {
    /**
     * Throws IllegalStateException with the message; kind 2 uses it for a page that hasn't been
     * positioned.
     */
    fun fail(message: String) = throwIllegalStateException(message)
}

private object CollectionFunctions {
    fun lastIndex(list: List<*>) = list.lastIndex
}

private object IntOffsets {
    /**
     * Unpacks both values, adds them per axis and packs the sum again. Example: (10,20) plus
     * (1,-2) gives (11,18).
     */
    fun plus(a: Long, b: Long) = (IntOffset(a) + IntOffset(b)).packedValue
}

private object LayoutConstants {
    /** Default-argument mask of placeRelativeWithLayer: zIndex and layerBlock left at their defaults. */
    const val defaultFlag = 6
}

private object PlacementSpec {
    /** The layer block placeRelativeWithLayer uses when none is given (PlaceableKt.DefaultLayerBlock). */
    val defaultLayer = PrivateAccess.get("androidx.compose.ui.layout.PlaceableKt", "DefaultLayerBlock", null)
        as GraphicsLayerScope.() -> Unit
}
