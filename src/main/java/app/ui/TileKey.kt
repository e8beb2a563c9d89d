package app.ui

/**
 * Equality and hashCode both cover key, x and y, so this class works as a map or set key.
 */
internal class TileKey(
    val x: Int,
    val key: String,
    val y: Int,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TileKey) return false
        return key == other.key && x == other.x && y == other.y
    }

    override fun hashCode(): Int = (key.hashCode() * 31 + x.hashCode()) * 31 + y.hashCode()

    override fun toString(): String = "TileKey(key=$key, x=$x, y=$y)"
}
