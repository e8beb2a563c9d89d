package app.media

import java.util.regex.Pattern

/** A media type string ("type/subtype; name=value"), with the patterns AppHelpers.parseMediaType checks it against. */
class MediaTypeInfo(val mediaType: String) {
    override fun toString() = mediaType

    companion object {
        private const val TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)"
        private const val QUOTED = "\"([^\"]*)\""
        @JvmField val TYPE_SUBTYPE: Pattern = Pattern.compile("$TOKEN/$TOKEN")
        /** Group 1 is the name, group 2 a token value, group 3 a quoted value. */
        @JvmField val PARAMETER: Pattern = Pattern.compile(";\\s*(?:$TOKEN=(?:$TOKEN|$QUOTED))?")
    }
}
