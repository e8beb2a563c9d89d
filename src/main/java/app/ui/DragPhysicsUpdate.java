/*
 * Applies one step of a pan-and-zoom gesture to shared Compose state. It reads the zoom, turns the
 * gesture's scale factor into an additive zoom step, and moves the normalized center so the
 * content point under the fingers follows them. PointerDragHandler builds it over the same state
 * holders, so whatever reads zoom, centerX and centerY sees these writes.
 */
package app.ui;

import androidx.compose.runtime.MutableDoubleState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import components.ScheduleHelperKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.unit.IntSize;
import kotlin.ranges.RangesKt;

public final class DragPhysicsUpdate implements Function4 {
    public final MutableFloatState zoom;
    public final float baseSize;
    public final MutableState viewportSize;
    public final MutableDoubleState centerX;
    public final MutableDoubleState centerY;

    // Zooms around the gesture centroid and pans, keeping the center within [0, 1].
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Each Offset packs x in the high 32 bits and y in the low 32 bits as float bits, which
        // the shifts, masks and intBitsToFloat calls below unpack.
        long centroid = ((Offset) obj).getPackedValue();
        long pan = ((Offset) obj2).getPackedValue();
        float zoomChange = ((Float) obj3).floatValue();
        ((Float) obj4).floatValue();
        MutableFloatState mutableFloatState = this.zoom;
        float currentZoom = mutableFloatState.getFloatValue();
        // Zoom is additive: the log of the gesture's scale factor is divided by log 2, then the
        // total is clamped to [3, 19].
        float newZoom = RangesKt.coerceIn((float) (Math.log(zoomChange) / Math.log(2.0)) + currentZoom, 3.0f, 19.0f);
        float f = this.baseSize;
        // The old and new scales both come from scaleAt over baseSize. For example, zoomChange 2
        // at zoom 10 gives newZoom 11, while 2 at zoom 19 gives 20, clamped to 19, so both scales
        // match and only the pan moves the view.
        double currentScale = ScheduleHelperKt.scaleAt(f, currentZoom);
        double newScale = ScheduleHelperKt.scaleAt(f, newZoom);
        // Centroid offset from the middle of the viewport in pixels; the IntSize packs width in
        // the high 32 bits and height in the low 32.
        float offsetX = Float.intBitsToFloat((int) (centroid >> 32)) - (((int) (((IntSize) this.viewportSize.getValue()).getPackedValue() >> 32)) / 2.0f);
        float offsetY = Float.intBitsToFloat((int) (centroid & 4294967295L)) - (((int) (((IntSize) this.viewportSize.getValue()).getPackedValue() & 4294967295L)) / 2.0f);
        MutableDoubleState mutableDoubleState = this.centerX;
        // Keeps the content point under the centroid fixed: old center plus offset/currentScale is
        // that point, and subtracting (pan + offset)/newScale places it at the moved finger
        // position. If both scales are 100, offset is 0 and pan x is 10, centerX drops by 0.1
        // before clamping.
        double doubleValue = mutableDoubleState.getDoubleValue() + (offsetX / currentScale);
        MutableDoubleState mutableDoubleState2 = this.centerY;
        mutableDoubleState.setDoubleValue(RangesKt.coerceIn(doubleValue - (Float.intBitsToFloat((int) (pan >> 32)) + offsetX) / newScale, 0.0d, 1.0d));
        mutableDoubleState2.setDoubleValue(RangesKt.coerceIn((offsetY / currentScale) + mutableDoubleState2.getDoubleValue() - (Float.intBitsToFloat((int) (pan & 4294967295L)) + offsetY) / newScale, 0.0d, 1.0d));
        // Zoom is written last because both center updates needed the scale for the zoom read at
        // the start.
        mutableFloatState.setFloatValue(newZoom);
        return Unit.INSTANCE;
    }

    public DragPhysicsUpdate(MutableFloatState mutableFloatState, float f, MutableState mutableState, MutableDoubleState mutableDoubleState, MutableDoubleState mutableDoubleState2) {
        this.zoom = mutableFloatState;
        this.baseSize = f;
        this.viewportSize = mutableState;
        this.centerX = mutableDoubleState;
        this.centerY = mutableDoubleState2;
    }
}
