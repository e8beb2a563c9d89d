/*
 * The FAQ dialog. FaqScreen hands AppHelpers.AnimatedFullScreen a prebuilt lambda from
 * ComposableLambdas6. FaqContent draws a scrolling header and a rounded card whose content is
 * another of those lambdas. FaqRow draws one question and keeps its own expanded flag to show or
 * hide the answer. The order of faqItems is the order the questions appear in, and RowDividerFaq
 * gives the separator line between rows.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.helpers.AppHelpers
import com.gravitek.untime.R

/** The questions of the FAQ dialog, in display order. */
val faqItems: List<FaqItem> = listOf(
    FaqItem(R.string.faq_q_offline, R.string.faq_a_offline),
    FaqItem(R.string.faq_q_merge, R.string.faq_a_merge),
    FaqItem(R.string.faq_q_notifications, R.string.faq_a_notifications),
)

/** The FAQ dialog Home opens from Settings. */
@Composable
fun faqDialog(onDismiss: () -> Unit) = FaqScreen(onDismiss)

@Composable
fun FaqScreen(onClose: () -> Unit) {
    // The cast is unchecked: faqFirstItem has to be a composable that takes the close callback, or
    // the mismatch only shows when it is invoked.
    @Suppress("UNCHECKED_CAST")
    AppHelpers.AnimatedFullScreen(onClose, true, ComposableLambdas6.faqFirstItem as @Composable (() -> Unit) -> Unit)
}

/** Header and the card of questions (ComposableLambdas6 faqCards lists [faqItems]). */
@Composable
fun FaqContent(onClose: () -> Unit) {
    // Scroll comes before padding, so the 16 dp padding scrolls with the content instead of
    // staying fixed at the edges.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        // The header gets the same onClose, so its close control and a dismiss end up in one
        // callback.
        AppHelpers.DialogHeader(stringResource(R.string.faq), false, {}, onClose)
        Spacer(Modifier.height(12.dp))
        // Like the cast above, faqCards has to be a ColumnScope composable for the Card content
        // slot.
        @Suppress("UNCHECKED_CAST")
        Card(
            Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)),
            content = ComposableLambdas6.faqCards as @Composable ColumnScope.() -> Unit,
        )
    }
}

/** A question; a tap shows or hides its answer (ComposeLambda kind 0). */
@Composable
fun FaqRow(item: FaqItem) {
    // Keyed on item, so a row recomposed with a different question starts collapsed. This is plain
    // remember, so the flag is lost on configuration change.
    val expanded = remember(item) { mutableStateOf(false) }
    // The click comes before padding, so the padded area is tappable too.
    Column(Modifier.fillMaxWidth().clickable { expanded.value = !expanded.value }.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the question all the width left over, so long text wraps and the
            // sign stays at the end.
            Text(stringResource(item.question), Modifier.weight(1f), fontSize = 15.sp, fontWeight = FontWeight.Medium)
            Text(if (expanded.value) "−" else "+", color = MaterialTheme.colorScheme.primary, fontSize = 18.sp)
        }
        // The answer content is ComposeLambda built with this item and kind 0, animated in and out
        // as the flag flips.
        @Suppress("UNCHECKED_CAST")
        AnimatedVisibility(expanded.value, content = ComposeLambda(item, 0) as @Composable AnimatedVisibilityScope.() -> Unit)
    }
}

@Composable
fun RowDividerFaq() {
    // The 16 dp horizontal inset matches the row padding, so dividers line up with the question
    // text.
    HorizontalDivider(Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
}
