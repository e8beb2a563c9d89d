@file:JvmMultifileClass
@file:JvmName("ScheduleUiKt")

package app.settings

import app.graphics.vector.VectorIconBuilder
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui.ComposableLambdas6
import app.ui.ComposeScreenLambda

/** The day view's loading state: a few placeholder cards. */
@Composable
fun ScheduleSkeleton() {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        repeat(4) { SkeletonCard() }
    }
}

/** One placeholder card; its bars are ComposableLambdas6 index 4. */
@Composable
fun SkeletonCard() {
    Card(Modifier.fillMaxWidth()) { ComposableLambdas6.dayViewSummaryCard(this, currentComposer, 0) }
}

/** A rounded placeholder bar [widthFraction] of the width and [height] dp high. */
@Composable
fun SkeletonBar(widthFraction: Float, height: Float) {
    Box(
        Modifier.fillMaxWidth(widthFraction).height(height.dp).clip(RoundedCornerShape(6.dp))
            .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f)),
    )
}

/** A card with a title and an optional body (ComposeScreenLambda case 3 is its content). */
@Composable
fun StatusCard(title: String, body: String) {
    Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) { ComposeScreenLambda(3, title, body).invoke(currentComposer, 0) }
}

private var cachedAttachFileIcon: ImageVector? = null

/** Paperclip icon of the support form's attach button. */
fun attachFileIcon(): ImageVector = cachedAttachFileIcon ?: VectorIconBuilder.stroked(
    "AttachFile",
    "M21.44 11.05l-9.19 9.19a6 6 0 0 1-8.49-8.49l9.19-9.19a4 4 0 0 1 5.66 5.66l-9.2 9.19a2 2 0 0 1-2.83-2.83l8.49-8.48",
).also { cachedAttachFileIcon = it }
