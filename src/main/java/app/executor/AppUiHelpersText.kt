@file:JvmMultifileClass
@file:JvmName("AppUiHelpers")

package app.executor

/** Whitespace by Character.isWhitespace, or a no-break space (U+00A0). */
fun isWhitespaceOrNbsp(codePoint: Int): Boolean = Character.isWhitespace(codePoint) || codePoint == 0xA0

/** Whitespace that does not break a line: not '\n' nor a line or paragraph separator. */
fun isSpaceNotNewline(codePoint: Int): Boolean {
    val type = Character.getType(codePoint)
    return isWhitespaceOrNbsp(codePoint) && codePoint != '\n'.code &&
        type != Character.LINE_SEPARATOR.toInt() && type != Character.PARAGRAPH_SEPARATOR.toInt()
}

/** Any of the Unicode punctuation categories. */
fun isPunctuation(codePoint: Int): Boolean = when (Character.getType(codePoint).toByte()) {
    Character.CONNECTOR_PUNCTUATION, Character.DASH_PUNCTUATION, Character.START_PUNCTUATION, Character.END_PUNCTUATION,
    Character.INITIAL_QUOTE_PUNCTUATION, Character.FINAL_QUOTE_PUNCTUATION, Character.OTHER_PUNCTUATION -> true
    else -> false
}
