package support

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** A chat bubble's text with its caption (time or status) under it; the caption is left out when blank. */
@Composable
fun bubbleText(text: String, caption: String) {
    Column {
        Text(text, fontSize = 14.sp)
        if (caption.isNotBlank()) Text(caption, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}
