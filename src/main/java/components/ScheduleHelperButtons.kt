@file:JvmMultifileClass
@file:JvmName("ScheduleHelperKt")

package components

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** A text button with [label], as the support history rows use it. */
@Composable
fun historyTextButton(label: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) { Text(label) }
}
