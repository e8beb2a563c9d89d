package app.ui

import app.checks.PreconditionChecks
import app.collections.CollectionFunctions
import app.functions.OneArgAction
import app.layout.LayoutConstants
import app.layout.LayoutScope
import app.layout.PlaceableItem
import app.layout.PlacementSpec
import app.scrollstate.ScrollItemInfo
import app.unit.IntOffsets
import app.unit.LayoutDirection
import kotlin.jvm.internal.Lambda

/**
 * kind 0 and 1 only index items. Kind 2 places scroll items at their stored offsets. Kinds 3 to 7
 * and any other value place every item at (0, 0) through different scope calls.
 */
class ItemListBlock(val items: ArrayList<Any?>, val kind: Int) : Lambda<Any?>(1),
    OneArgAction<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val items = this.items
        when (this@ItemListBlock.kind) {
            0 -> {
                // The result is discarded, so only the bounds check takes effect: an out-of-range
                // index throws.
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
                    val info = items[i] as ScrollItemInfo
                    val placeables = info.placeables
                    val reverse = info.reverse
                    // Int.MIN_VALUE marks an item whose size was never set. Placing such an item
                    // fails here.
                    if (info.size == Int.MIN_VALUE) {
                        PreconditionChecks.fail("position() should be called first")
                    }
                    val count = placeables.size
                    for (j in 0 until count) {
                        val placeable = placeables[j] as PlaceableItem
                        val offsets = info.offsets
                        // offsets holds two ints per placeable, at indexes 2j and 2j + 1.
                        val offsetIndex = j * 2
                        val offset = offsets[offsetIndex]
                        // Packs the pair into one Long, with the first int in the high 32 bits and
                        // the second in the low 32 bits. For example, (5, 7) becomes 5 shl 32 or
                        // 7.
                        var packedValue = (offsets[offsetIndex + 1].toLong() and 0xffffffffL) or (offset.toLong() shl 32)
                        // Mirrors the main-axis offset inside the layout.
                        if (info.flipped) {
                            // The flipped coordinate becomes size minus coordinate minus extent.
                            // Reverse items use the low half and height, other items the high half
                            // and width. For example, size 100, x 10 and width 30 give 60.
                            val first = if (reverse) (packedValue shr 32).toInt()
                            else info.size - (packedValue shr 32).toInt() -
                                (if (reverse) placeable.height else placeable.width)
                            packedValue = ((if (reverse) info.size - (packedValue and 0xffffffffL).toInt() -
                                (if (reverse) placeable.height else placeable.width)
                            else (packedValue and 0xffffffffL).toInt()).toLong() and 0xffffffffL) or
                                (first.toLong() shl 32)
                        }
                        // visualOffset is added after flipping, so it is never mirrored.
                        val position = IntOffsets.plus(packedValue, info.visualOffset)
                        if (reverse) {
                            LayoutScope.placeWithOffset(scope, placeable, position)
                        } else {
                            val flags = LayoutConstants.defaultFlag
                            val layer = PlacementSpec.defaultLayer
                            // Right-to-left parents place the item mirrored across the parent width.
                            if (scope.layoutDirection() != LayoutDirection.Ltr && scope.parentWidth() != 0) {
                                val mirroredX = scope.parentWidth() - placeable.width
                                LayoutScope.prepare(scope, placeable)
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
                                // apparentOffset is added in both directions after the position is
                                // computed.
                                placeable.placeAt(IntOffsets.plus(position, placeable.apparentOffset), 0.0f, layer)
                            }
                        }
                    }
                }
                return Unit
            }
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
                // An empty list gives -1, so nothing is placed and the loop is never entered.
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
