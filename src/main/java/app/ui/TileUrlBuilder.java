package app.ui;

import app.hash.HashUtils;
import kotlin.jvm.functions.Function3;

// Builds an OpenStreetMap tile URL from zoom, x and y.
public final class TileUrlBuilder implements Function3 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Arguments are zoom, x and y in that order. For example, 3, 4, 2 gives a URL ending in
        // /3/4/2.png.
        return HashUtils.buildPath("https://tile.openstreetmap.org/", ((Number) obj).intValue(), "/", ((Number) obj2).intValue(), "/").append(((Number) obj3).intValue()).append(".png").toString();
    }
}
