/*
 * Wraps a string-keyed map of non-null values whose equality, hash and text form come from the
 * map, with a shared empty instance.
 */
package app.model

public class Tags(public val tags: Map<String, Any>) 
{
    override fun equals(other: Any?): Boolean 
    {
        if (this === other) return true
        if (other !is Tags) return false
        
        if (tags != other.tags) return false
        return true
    }
    override fun hashCode(): Int 
    {
        return tags.hashCode()
    }
    override fun toString(): String 
    {
        return "Tags(tags=$tags)"
    }
    
    public companion object 
    {
        public val EMPTY: Tags = Tags(
            tags = emptyMap()
        )
    }
}
