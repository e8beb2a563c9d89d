package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the update link, if there is one, and then closes the dialog. */
internal fun openUpdate(url: String, onCancel: () -> Unit, context: Context) {
    if (!url.isBlank()) {
        // If no app can open the link or it fails to launch, the error is dropped.
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
    // The dialog closes even when the url is blank or opening it failed.
    onCancel()
}
