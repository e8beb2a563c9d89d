package app.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalContext

/**
 * The update-available dialog the app root shows while an update is offered: the download icon,
 * the title, Update (opens [url], then closes) and Later. [onDismiss] is the Later action, which
 * stores [version] as shown and hides the prompt.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun UpdateDialog(version: Int, url: String, onDismiss: () -> Unit) {
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button({ openUpdate(url, onDismiss, context) }) { ComposableLambdas.updateActionLambda.invoke(this, currentComposer, 0) }
        },
        dismissButton = {
            TextButton(onDismiss) { ComposableLambdas.updateLaterLambda.invoke(this, currentComposer, 0) }
        },
        icon = ComposableLambdas.downloadIconLambda as @Composable () -> Unit,
        title = ComposableLambdas.updateAvailableLambda as @Composable () -> Unit,
    )
}
