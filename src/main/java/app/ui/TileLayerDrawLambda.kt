package app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

// Map canvas drawing: visible tiles (falling back to a quarter of the parent
// zoom tile while a tile is missing) and the position marker on top.
internal class TileLayerDrawLambda(
    private val tiles: List<app.ui.TileKey>,        // visible tile keys
    private val tileSize: kotlin.Double,             // tile size in pixels
    private val offsetP: kotlin.Double,              // pan offset x
    private val offsetQ: kotlin.Double,              // pan offset y
    private val cache: app.ui.DetailScreenState,     // bitmap cache (entries map: key -> ImageBitmap)
    private val zoom: Int,                           // current zoom level
    private val layer: app.ui.KeyFormatter,          // layer type, used as cache key prefix
    private val position: Pair<Double, Double>,      // marker position
    private val scale: kotlin.Double,                // position -> pixel scale
    private val markerColor: Color,                  // accent color of the marker dot
) : (DrawScope) -> Unit {

    override fun invoke(canvas: DrawScope) {
        // 1. Tile layer — for each visible tile, try main cache; fall back to parent zoom quartered.
        for (k in tiles) {
            val sx = ((k.x.toDouble() * tileSize) - offsetP).roundToInt()
            val sy = ((k.y.toDouble() * tileSize) - offsetQ).roundToInt()
            // Width and height are the difference of two rounded edges, not a rounded tileSize, so
            // neighbouring tiles meet with no gap or overlap. For example, tileSize 256.4, offset
            // 0 and x 1 give sx 256 and ex 513 - 256 = 257.
            val ex = (((k.x + 1).toDouble() * tileSize) - offsetP).roundToInt() - sx
            val ey = (((k.y + 1).toDouble() * tileSize) - offsetQ).roundToInt() - sy
            val bmp = cache.entries[k.key]
            if (bmp != null) {
                canvas.drawImage(
                    bmp,
                    srcOffset = IntOffset(0, 0),                 // full bitmap
                    srcSize = IntSize(bmp.width, bmp.height),
                    dstOffset = IntOffset(sx, sy),
                    dstSize = IntSize(ex, ey),
                    filterQuality = FilterQuality.Medium)
            } else {
                // Parent zoom fallback: show the matching quarter of the parent tile.
                val pz = zoom - 1
                // The fallback runs only above zoom 2. A missing tile with no cached parent is
                // left undrawn.
                if (zoom > 2) {
                    // shr 1 halves the coordinates, so tile (5, 6) lies in parent (2, 3) one zoom
                    // level up.
                    val pk = "${layer.name}/$pz/${k.x shr 1}/${k.y shr 1}"
                    val pb = cache.entries[pk]
                    if (pb != null) {
                        // The low bit of x and y picks the quarter. Tile (5, 6) has odd x and even
                        // y, so it reads the top-right quarter at source offset (half, 0).
                        val half = pb.width / 2
                        canvas.drawImage(
                            pb,
                            srcOffset = IntOffset((k.x and 1) * half, (k.y and 1) * half),
                            srcSize = IntSize(half, pb.height / 2),
                            dstOffset = IntOffset(sx, sy),
                            dstSize = IntSize(ex, ey),
                            filterQuality = FilterQuality.Medium)
                    }
                }
            }
        }
        // 2. Concentric marker circles at the position.
        val px = (position.first * scale) - offsetP
        val py = (position.second * scale) - offsetQ
        // The position is scaled into tile pixel space and shifted by the same pan offsets, so the
        // marker moves with the map.
        val center = Offset(px.toFloat(), py.toFloat())
        with(canvas) {
            // The circles are drawn from largest to smallest so each one paints over the previous
            // one. Reversing the order would hide the inner circles.
            drawCircle(Color.Black.copy(alpha = 0.2f), 15.dp.toPx(), center)  // outer halo (alpha 0.2)
            drawCircle(Color.White, 12.dp.toPx(), center)                     // middle ring
            drawCircle(markerColor, 8.dp.toPx(), center)                      // inner accent dot
            drawCircle(Color.White, 3.dp.toPx(), center)                      // center pin
        }
    }
}
