/*
 * Shows an interactive OpenStreetMap tile map around a lesson's coordinates. MapView turns
 * latitude and longitude into Web Mercator fractions and keeps zoom, centre and viewport size as
 * state. On each composition it works out which tiles cover the viewport; a launched effect loads
 * them into a remembered cache, and the canvas draw lambda paints them along with the marker. The
 * gesture handlers, the zoom buttons and DragLambda all write the same zoom state, and any change
 * there causes a new tile computation.
 */
package app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.SuspendBranchLambda
import components.scaleAt
import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan
import kotlinx.coroutines.CoroutineScope

/** The OpenStreetMap preview of a lesson's building, with its cached icon of the maps link. */
object MapPreview {
    /**
     * Null until something assigns it. Because it is a JvmStatic property of the object, Java code
     * reads and writes it through static accessors.
     */
    @JvmStatic
    var externalLinkIcon: ImageVector? = null

    /** Waits for double taps on the map (for Java: detectTapGestures' defaults are not callable there). */
    @JvmStatic
    suspend fun detectDoubleTap(scope: androidx.compose.ui.input.pointer.PointerInputScope, onDoubleTap: (androidx.compose.ui.geometry.Offset) -> Unit) =
        scope.detectTapGestures(onDoubleTap = onDoubleTap)

    /**
     * The tracker's velocity limited to [maximum], both packed as Velocity packs them: x in the high
     * 32 bits, y in the low.
     */
    @JvmStatic
    fun flingVelocity(tracker: androidx.compose.ui.input.pointer.util.VelocityTracker, maximum: Long): Long =
        tracker.calculateVelocity(androidx.compose.ui.unit.Velocity(Float.fromBits((maximum shr 32).toInt()), Float.fromBits(maximum.toInt())))
            .let { (it.x.toRawBits().toLong() shl 32) or (it.y.toRawBits().toLong() and 0xFFFFFFFFL) }

    /**
     * A map centred on the point: pinch zooms (3 to 19) and drags pan (PointerDragHandler), the
     * +/- buttons step the zoom (ClampStepAction). Visible tiles load in the background and are
     * drawn by TileLayerDrawLambda with the point's marker.
     */
    @JvmStatic
    @Composable
    fun MapView(latitude: Double, longitude: Double, modifier: Modifier) {
        // Half of 256dp in pixels, the base passed to scaleAt and to the drag handler; going
        // through density keeps the map's size consistent across screen densities.
        val base = with(LocalDensity.current) { 256.dp.toPx() } / 2f
        // Web Mercator position of the point, both axes in 0..1.
        val pointX = (longitude + 180.0) / 360.0
        // Example: the equator gives (1 - ln(tan(π/4))/π)/2 = 0.5, and latitudes further north
        // give smaller values.
        val pointY = (1.0 - ln(tan(PI / 4 + latitude * PI / 360.0)) / PI) / 2.0
        // The zoom survives a change of point, while the centre is keyed on the coordinates and
        // snaps back to the new point.
        val zoom = remember { mutableFloatStateOf(16f) }
        val centerX = remember(latitude, longitude) { mutableDoubleStateOf(pointX) }
        val centerY = remember(latitude, longitude) { mutableDoubleStateOf(pointY) }
        val viewport = remember { mutableStateOf(IntSize.Zero) }
        val cache = remember { DetailScreenState() }
        val scope = rememberCoroutineScope()
        val level = floor(zoom.floatValue).toInt()
        val scale = scaleAt(base, zoom.floatValue)
        // Dividing scale by 2^level gives one tile's side in pixels, since the level has 2^level
        // tiles along each axis.
        val tileSize = scale / 2.0.pow(level)
        // offsetP and offsetQ are the world pixel coordinates of the viewport's left and top
        // edges, which places the centre in the middle of the viewport.
        val offsetP = centerX.doubleValue * scale - viewport.value.width / 2.0
        val offsetQ = centerY.doubleValue * scale - viewport.value.height / 2.0
        val last = (1 shl level) - 1
        val tiles = ArrayList<TileKey>()
        // Before the first size report the viewport is zero, and no tiles are listed.
        if (viewport.value != IntSize.Zero) {
            // Only tiles that overlap the viewport are listed, clamped to 0..last. Example:
            // tileSize 256, offsetP 1000 and width 600 give columns floor(1000/256)=3 to
            // floor(1600/256)=6.
            for (x in floor(offsetP / tileSize).toInt().coerceAtLeast(0)..floor((offsetP + viewport.value.width) / tileSize).toInt().coerceAtMost(last)) {
                for (y in floor(offsetQ / tileSize).toInt().coerceAtLeast(0)..floor((offsetQ + viewport.value.height) / tileSize).toInt().coerceAtMost(last)) {
                    // The key names the layer, the level and the tile, such as OSM/16/x/y, so the
                    // cache keeps tiles of different levels apart.
                    tiles.add(TileKey(x, "${KeyFormatter.OSM.name}/$level/$x/$y", y))
                }
            }
        }
        // The effect restarts whenever the visible tile list or the level changes. ArrayList
        // equality compares contents, so a recomposition that lists the same tiles keeps the
        // running load.
        LaunchedEffect(tiles, level) {
            @Suppress("UNCHECKED_CAST")
            (SuspendBranchLambda(tiles, cache, KeyFormatter.OSM, level, scope, null) as suspend CoroutineScope.() -> Unit)(this)
        }
        val marker = MaterialTheme.colorScheme.primary
        Box(modifier.clipToBounds().onSizeChanged { viewport.value = it }) {
            // The drag handler is keyed on base, so it restarts only when the density changes; the
            // double-tap handler is keyed on the zoom state object itself.
            Canvas(
                Modifier.fillMaxSize().pointerInput(base, PointerDragHandler(zoom, base, viewport, centerX, centerY))
                    .pointerInput(zoom, PointerInputHandler(zoom, 0)),
                onDraw = TileLayerDrawLambda(tiles, tileSize, offsetP, offsetQ, cache, level, KeyFormatter.OSM, Pair(pointX, pointY), scale, marker),
            )
            Column(Modifier.align(Alignment.TopEnd).padding(8.dp)) {
                ZoomButton("+", ClampStepAction(zoom, 0))
                ZoomButton("−", ClampStepAction(zoom, 1))
            }
            Text(
                "© OpenStreetMap",
                Modifier.align(Alignment.BottomEnd).padding(4.dp),
                fontSize = 9.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }

    @Composable
    private fun ZoomButton(label: String, onClick: () -> Any?) {
        Surface(
            onClick = { onClick() },
            modifier = Modifier.padding(bottom = 6.dp).size(32.dp),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.surface.copy(alpha = 0.9f),
        ) {
            Box(contentAlignment = Alignment.Center) { Text(label, fontSize = 18.sp) }
        }
    }
}

/** The map's double tap: one zoom step in, at most 19 (as ClampStepAction's + button). */
class DragLambda(val zoom: MutableFloatState, val kind: Int) : (androidx.compose.ui.geometry.Offset) -> Unit {
    override fun invoke(tap: androidx.compose.ui.geometry.Offset) {
        // Example: 16.4 becomes 17, 18.7 becomes 19, and 19 stays 19; the tap position does not
        // move the centre.
        zoom.floatValue = (floor(zoom.floatValue) + 1f).coerceAtMost(19f)
    }
}
