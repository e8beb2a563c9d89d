/*
 * Builds the news dialog. NewsScreen hands NewsContent the close callback from an animated
 * full-screen host. NewsContent starts one load through SuspendStateLambda, which is handed the
 * news, error and loading states that the composable then reads. The body shows exactly one of
 * four things, checked in this order: a spinner, the error text, the empty text or the card list.
 * The Telegram banner sits above the body, and its visibility state goes, with the preferences, to
 * WelcomeDismissAction when the banner is dismissed.
 */
@file:JvmMultifileClass
@file:JvmName("AppUiHelpers")

package app.executor

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.SuspendStateLambda
import app.helpers.AppHelpers
import app.support.NewsItem
import app.ui.LinkOpenAction
import app.ui.TelegramBannerContent
import app.ui.WelcomeDismissAction
import com.gravitek.untime.R
import java.text.DateFormat
import java.util.Date

/** The news dialog: full screen, closed by its header or Back. */
@Composable
fun NewsScreen(onDismiss: () -> Unit, onSeen: () -> Unit) {
    // NewsContent closes through the callback the host passes in, rather than calling onDismiss
    // itself.
    AppHelpers.AnimatedFullScreen(onDismiss) { close -> NewsContent(close, onSeen) }
}

/**
 * Loads the news (SuspendStateLambda state 1) and lists them, pinned first, under the Telegram banner until the
 * banner is dismissed; [onLoaded] runs when the list has items.
 */
@Composable
fun NewsContent(onClose: () -> Unit, onLoaded: () -> Unit) {
    val context = LocalContext.current
    // This is the same "UnTime" preference file the other helpers read. Remembering it per context
    // means the lookup happens once, not on every recomposition.
    val prefs = remember(context) { context.getSharedPreferences("UnTime", 0) }
    // These states are typed Any?, but the casts below need news to hold a List<NewsItem>, error
    // to hold a String or null, and loading to be true while the load runs.
    val news = remember { mutableStateOf<Any?>(emptyList<NewsItem>()) }
    val error = remember { mutableStateOf<Any?>(null) }
    val loading = remember { mutableStateOf<Any?>(true) }
    // The dismissed flag is read only on first composition. After that, only a change to
    // bannerVisible itself hides the banner.
    val bannerVisible = remember { mutableStateOf(!prefs.getBoolean("news_telegram_banner_dismissed_v1", false)) }
    // Keyed on Unit, the load runs once each time the content enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { SuspendStateLambda(onLoaded, news, context, error, loading, 1).invoke(null) }

    Column(Modifier.fillMaxSize().padding(16.dp)) {
        AppHelpers.DialogHeader(stringResource(R.string.news), false, {}, onClose)
        Spacer(Modifier.height(12.dp))
        if (bannerVisible.value) {
            @Suppress("UNCHECKED_CAST")
            TelegramBanner(
                WelcomeDismissAction(prefs, bannerVisible, 2) as () -> Unit,
                LinkOpenAction(context, 0) as () -> Unit,
            )
        }
        // sortedByDescending on a Boolean puts true first and keeps the original order within each
        // group, so [a, pinned b, c] becomes [b, a, c]. Item ids become the lazy list keys below,
        // so they must be distinct.
        @Suppress("UNCHECKED_CAST")
        val items = (news.value as List<NewsItem>).sortedByDescending { it.pinned }
        when {
            // Only an exact true shows the spinner; null or false both count as finished. Loading
            // wins over an error, and an error wins over an empty list.
            loading.value == true -> CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally).padding(24.dp))
            // This branch is taken for any non-null error, and it then requires that value to be a
            // String.
            error.value != null -> Text(error.value as String, Modifier.padding(vertical = 24.dp), color = mutedTextColor())
            items.isEmpty() -> Text(stringResource(R.string.news_empty), Modifier.padding(vertical = 24.dp), color = mutedTextColor())
            else -> LazyColumn(Modifier.fillMaxWidth()) { items(items, key = { it.id }) { NewsCard(it) } }
        }
    }
}

/** The Telegram channel card: ✕ runs [onDismiss], the button [onOpen]. */
@Composable
fun TelegramBanner(onDismiss: () -> Unit, onOpen: () -> Unit) {
    Card(
        Modifier.fillMaxWidth().padding(bottom = 12.dp),
        shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)),
    ) {
        // TelegramBannerContent is a content object that is invoked with the Card's column scope
        // as its receiver, together with the colour and both callbacks.
        TelegramBannerContent(Color(0xFF2AABEE), onDismiss, onOpen)(this)
    }
}

/** One news item: a pin for pinned ones, title, text and date. */
@Composable
fun NewsCard(item: NewsItem) {
    Card(
        Modifier.fillMaxWidth().padding(bottom = 10.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)),
    ) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The pin goes in front of the title, in the same row.
                if (item.pinned) Text("📌 ", fontSize = 14.sp)
                Text(item.title, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            }
            // A body that is empty or only whitespace adds no text at all.
            if (item.body.isNotBlank()) Text(item.body, Modifier.padding(top = 4.dp), fontSize = 14.sp, lineHeight = 20.sp)
            // createdAt is in seconds and Date takes milliseconds, so it is multiplied by 1000
            // (for example, 1_000 s becomes 1_000_000 ms). It is then formatted as a medium date
            // in the default locale.
            Text(
                DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(item.createdAt * 1000)),
                Modifier.padding(top = 6.dp),
                color = mutedTextColor(),
                fontSize = 12.sp,
            )
        }
    }
}
