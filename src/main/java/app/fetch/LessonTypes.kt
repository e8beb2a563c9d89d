/*
 * Maps lesson type strings to canonical keys, localized labels and colors, and formats room and
 * location text. resolveLessonType is the shared step: it accepts a canonical key in any case or a
 * label equal to the localized string. When it returns null, the label and color lookups fall back
 * to the raw type or DEFAULT_COLOR.
 */
package app.fetch

import android.content.Context
import com.gravitek.untime.R
import java.util.regex.Pattern
import androidx.compose.ui.graphics.Color

object LessonTypes 
{
    val TYPE_LABEL_IDS = mapOf(
        "LECTURE" to R.string.lesson_type_lecture,
        "SEMINAR" to R.string.lesson_type_seminar,
        "LABORATORY" to R.string.lesson_type_laboratory,
        "PRACTICE" to R.string.lesson_type_practice,
        "EXAM" to R.string.lesson_type_exam,
        "CREDIT" to R.string.lesson_type_credit,
    )
    // Has no CREDIT entry, so a lookup for that key returns null.
    val TYPE_EMOJIS = mapOf(
        "LECTURE" to "\uD83D\uDCD6",
        "SEMINAR" to "\uD83D\uDCAC",
        "LABORATORY" to "\uD83E\uDDEA",
        "PRACTICE" to "\uD83D\uDCDD",
        "EXAM" to "\uD83C\uDF93",
    )
    val TYPE_COLORS = mapOf(
        "LECTURE" to Color(0xFFD81B60),
        "SEMINAR" to Color(0xFFFFA000),
        "PRACTICE" to Color(0xFF1976D2),
        "LABORATORY" to Color(0xFF7B1FA2),
        "EXAM" to Color(0xFFD32F2F),
        "CREDIT" to Color(0xFF00897B),
    )
    // Stored as the packed Color value turned into a Long, the same form getLessonColor returns
    // for known types.
    val DEFAULT_COLOR = Color(0xFF546E7A).value.toLong()

    fun resolveLessonType(context: Context, type: String): String? 
    {
        val trimmed = type.trim()
        val upper = trimmed.uppercase()
        
        // TYPE_COLORS and TYPE_LABEL_IDS hold the same six keys, so a key found here can be passed
        // to getValue on either map.
        if (TYPE_COLORS.containsKey(upper)) 
        {
            return upper
        }
        
        // Label matching ignores case: a trimmed "lecture" equal to the localized lecture string
        // returns "LECTURE".
        for ((key, resId) in TYPE_LABEL_IDS) 
        {
            val localized = context.getString(resId)
            if (trimmed.equals(localized, ignoreCase = true)) 
            {
                return key
            }
        }
        return null
    }

    fun getLessonTypeLabel(context: Context, type: String): String 
    {
        val normalized = resolveLessonType(context, type)
        
        if (normalized != null) 
        {
            val id = TYPE_LABEL_IDS.getValue(normalized)
            return context.getString(id) ?: type
        }
        
        return type
    }

    fun formatLocation(context: Context, roomName: String, rawLocation: String): String 
    {
        val room = roomName.trim()
        val location = rawLocation.trim()
        
        // A blank room, or the literal text "null", is treated as an online lesson.
        if (room.isEmpty() || room.equals("null", ignoreCase = true)) 
        {
            return context.getString(R.string.location_online)
        }
        
        // A room name already containing the location's leading number, e.g. "(12)", is used alone
        val leadingNumber = Regex("^\\s*(\\d+)").find(location)?.groupValues?.get(1)
        if (leadingNumber != null) 
        {
            // Example: location "12 Main St" yields "12", and room "Hall (12)" matches the
            // pattern, so only the room is returned.
            val pattern = "\\(\\s*" + leadingNumber + "\\s*\\)"
            if (Pattern.compile(pattern).matcher(room).find()) 
            {
                return room
            }
        }
        
        // Otherwise the non-empty, non-"null" parts are joined, e.g. room "A1" and location "Main"
        // give "A1 · Main".
        val parts = listOf(room, location).filter { it.isNotEmpty() && !it.equals("null", ignoreCase = true) }
        val value = parts.joinToString(" · ")
        if (value.isEmpty()) 
        {
            return context.getString(R.string.location_online)
        } else 
        {
            return value
        }
    }

    fun getLessonColor(context: Context, type: String): Long 
    {
        val normalized = resolveLessonType(context, type)
        
        return if (normalized == null) DEFAULT_COLOR else TYPE_COLORS.getValue(normalized).value.toLong()
    }
}

