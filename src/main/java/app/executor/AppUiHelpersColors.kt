@file:JvmMultifileClass
@file:JvmName("AppUiHelpers")

package app.executor

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Muted text colour of dialog headers, hints and empty states: the theme's onSurfaceVariant. */
@Composable
fun mutedTextColor(): Color = MaterialTheme.colorScheme.onSurfaceVariant
