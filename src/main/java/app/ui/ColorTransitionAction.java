/*
 * Handles one transform gesture step in two stages. It multiplies the stored zoom by the gesture's
 * zoom factor and bounds the result. It then asks panOffset for a new offset from the old offset,
 * the pan and that bounded zoom.
 */
package app.ui;

import androidx.compose.runtime.MutableState;

import app.settings.ScheduleUiKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class ColorTransitionAction implements Function4 {
    public final MutableState offset;
    public final MutableState zoom;

    public ColorTransitionAction(MutableState zoom, MutableState offset) {
        this.zoom = zoom;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object centroidArg, Object panArg, Object zoomArg, Object rotationArg) {
        Object centroid = centroidArg;
        Object pan = panArg;
        float floatValue = ((Number) zoomArg).floatValue();
        ((Number) rotationArg).floatValue();
        MutableState zoom = this.zoom;
        // The stored zoom times the gesture factor goes to clamp with 1 and 6 as bounds; for
        // example, a stored 4 and a factor of 2 give 8 before bounding.
        zoom.setValue(ScheduleUiKt.clamp(((Number) zoom.getValue()).floatValue() * floatValue, 1.0f, 6.0f));
        // Reads the zoom back after the write, so the offset is computed from the bounded value
        // rather than the raw product.
        float scale = ((Number) zoom.getValue()).floatValue();
        MutableState offset = this.offset;
        // At the base scale the content is recentred; otherwise the pan is subtracted from the current offset.
        Object packed = ChatComposablesKt.panOffset(offset.getValue(), pan, scale);
        offset.setValue(packed);
        return Unit.INSTANCE;
    }
}
