/*
 * Draws one of two settings-row contents, chosen by kind. Kind 0 renders the add-group button from
 * the action passed to invoke. Any other kind renders the current app language name next to a
 * tonal button that calls body when tapped, and body goes unused for kind 0.
 */
package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.currentComposer
import androidx.compose.material3.FilledTonalButton
import androidx.compose.ui.text.font.FontWeight
import app.helpers.AppHelpers
import java.util.Locale

class SettingsRowContent(
    val kind: Int,
    val body: () -> Unit,
) {
    @Composable
    operator fun invoke(arg: Any) {
        when (kind) {
            0 -> {
                // For kind 0 the argument must be a () -> Unit; any other type makes this cast
                // throw ClassCastException.
                @Suppress("UNCHECKED_CAST")
                val action = arg as () -> Unit
                AppHelpers.AddGroupButton(action)
            }
            else -> {
                // Name of the current app language, written in that language
                val languageCode = AppCompatDelegate.getApplicationLocales().get(0)?.language ?: Locale.getDefault().language
                // languageCode falls back to the device default when no app language is set.
                val locale = Locale.forLanguageTag(languageCode)
                // getDisplayLanguage in the locale itself names the language in its own tongue;
                // for example, "fr" gives "français".
                var label = locale.getDisplayLanguage(locale)
                // The emptiness check guards label[0]. Only a lowercase first character is
                // title-cased, so "français" becomes "Français" while "English" stays as it is.
                if (label.isNotEmpty()) {
                    val firstChar = label[0]
                    val first = if (Character.isLowerCase(firstChar)) {
                        firstChar.titlecase(locale)
                    } else {
                        firstChar.toString()
                    }
                    label = first + label.substring(1)
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weight 1f lets the language name take the remaining width and pushes the
                    // button to the end of the row.
                    Text(
                        label,
                        modifier = Modifier.weight(1f),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    // The button runs body on click. Its content comes from
                    // SettingsLambdas.changeTonalButton, invoked with the RowScope, the current
                    // composer and 0.
                    FilledTonalButton(body, content = { SettingsLambdas.changeTonalButton.invoke(this, currentComposer, 0) })
                }
            }
        }
    }
}

