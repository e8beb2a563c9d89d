/*
 * Holds a successful image load: the drawable, its request, its source, its memory and disk cache
 * keys, and two flags. Equality and hashing cover all seven properties, so two results are equal
 * only when every one matches.
 */
package app.model

import android.graphics.drawable.Drawable
import coil.memory.MemoryCache.Key as MemoryCacheKey
import coil.decode.DataSource
import coil.request.ImageRequest

public class SuccessResult(
    /**
     * The successfully loaded [Drawable].
     */
    public override val drawable: Drawable,
    /**
     * The request that created this result.
     */
    public override val request: ImageRequest,
    /**
     * The source of the drawable.
     */
    public val dataSource: DataSource,
    /**
     * The memory cache key for [drawable], or null.
     */
    public val memoryCacheKey: MemoryCacheKey?,
    /**
     * The disk cache key, or null.
     */
    public val diskCacheKey: String?,
    public val isSampled: Boolean,
    public val isPlaceholderCached: Boolean,
) : ImageResult() 
{
    override fun equals(other: Any?): Boolean 
    {
        if (this === other) return true
        if (other !is SuccessResult) return false
        
        if (drawable != other.drawable) return false
        if (request != other.request) return false
        // dataSource is compared by reference, not with equals.
        if (dataSource !== other.dataSource) return false
        if (memoryCacheKey != other.memoryCacheKey) return false
        if (diskCacheKey != other.diskCacheKey) return false
        if (isSampled != other.isSampled) return false
        if (isPlaceholderCached != other.isPlaceholderCached) return false
        
        return true
    }
    override fun hashCode(): Int 
    {
        // Combines the same seven properties in the order equals checks them, multiplying by 31 at
        // each step; null cache keys add 0.
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + dataSource.hashCode()
        result = 31 * result + (memoryCacheKey?.hashCode() ?: 0)
        result = 31 * result + (diskCacheKey?.hashCode() ?: 0)
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + isPlaceholderCached.hashCode()
        return result
    }
}
