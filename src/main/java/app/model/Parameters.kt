/*
 * Wraps a string-keyed map of nullable values. Equality, hashing and text form come from the map,
 * and the wrapper can be iterated as key-value pairs. It also offers a shared empty instance.
 */
package app.model

public class Parameters(public val entries: Map<String, Any?>) : Iterable<Pair<String, Any?>> 
{
    override fun equals(other: Any?): Boolean 
    {
        if (this === other) return true
        if (other !is Parameters) return false
        
        if (entries != other.entries) return false
        return true
    }
    override fun hashCode(): Int 
    {
        return entries.hashCode()
    }
    override fun toString(): String 
    {
        return "Parameters(entries=$entries)"
    }
    public override fun iterator(): Iterator<Pair<String, Any?>> 
    {
        // Builds a new list of pairs on each call, so iteration walks the entries as they were
        // when iterator() was called.
        return entries.map { (key, value) ->
            // Each pair carries the stored value.
            key to value
        }.iterator()
    }
    
    public companion object 
    {
        public val EMPTY: Parameters = Parameters(
            entries = emptyMap()
        )
    }
}
