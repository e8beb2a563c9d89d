package app.model

import android.graphics.drawable.Drawable
import coil.request.ImageRequest

/**
 * The result of running an image request (Coil's ImageResult is sealed to its own package): the loaded
 * drawable, if any, and the request that produced it.
 */
public abstract class ImageResult {
    public abstract val drawable: Drawable?
    public abstract val request: ImageRequest
}
