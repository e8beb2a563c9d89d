/*
 * Builds a first-run welcome flow in Jetpack Compose: a language picker followed by a pager of
 * feature pages. showWelcome chooses the starting stage from the completed flag and from whether
 * an app-specific locale is already stored. It then renders either languagePickerScreen, fed with
 * locales read from the locales_config XML resource, or featuresScreen. Both screens put appBrand
 * at the top and primaryAction at the bottom. The picker keeps the chosen tag in local state and
 * hands it out only when its button is pressed, while the pager moves one page per press and calls
 * its callback from the last page.
 */
@file:JvmName("WelcomeScreenKt")

package app.ui

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import java.util.Locale
import kotlinx.coroutines.launch
import org.xmlpull.v1.XmlPullParser

import com.gravitek.untime.R

import app.helpers.AppHelpers
import app.icons.NavigationIcons
import app.settings.SettingsUtils
import app.util.ColorUtils
import app.ui.AppLocale as NamedOption

/**
 * Stages of the flow in display order; showWelcome holds the current one in state, rendering
 * languagePickerScreen for Language and featuresScreen for Features.
 */
internal enum class WelcomeStage { Language, Features }

// Built once on first access and reused afterwards.
private var calendarIconCache: ImageVector? = null

internal val calendarIcon: ImageVector
    get() {
        // After the first call the same ImageVector instance is returned, so the builder below
        // runs only while the cache is still null.
        calendarIconCache?.let { return it }
        val icon = ImageVector.Builder(
            name = "Calendar",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
        ).apply {
            // Outline of a rounded rectangle spanning 3 to 21 horizontally and 4 to 22 vertically
            // in the 24-unit viewport, with each corner drawn as a 2-unit arc.
            path(fill = SolidColor(Color(0)), stroke = SolidColor(Color(0xFF000000))) {
                moveTo(5f, 4f)
                lineTo(19f, 4f)
                arcTo(2f, 2f, 0f, false, true, 21f, 6f)
                lineTo(21f, 20f)
                arcTo(2f, 2f, 0f, false, true, 19f, 22f)
                lineTo(5f, 22f)
                arcTo(2f, 2f, 0f, false, true, 3f, 20f)
                lineTo(3f, 6f)
                arcTo(2f, 2f, 0f, false, true, 5f, 4f)
                close()
            }
            // Two short vertical strokes from y 2 to y 6, at x 16 and x 8, rising above the
            // rectangle's top edge at y 4.
            path(fill = SolidColor(Color(0)), stroke = SolidColor(Color(0xFF000000))) {
                moveTo(16f, 2f)
                lineTo(16f, 6f)
            }
            path(fill = SolidColor(Color(0)), stroke = SolidColor(Color(0xFF000000))) {
                moveTo(8f, 2f)
                lineTo(8f, 6f)
            }
            // Horizontal stroke across the full rectangle width at y 10.
            path(fill = SolidColor(Color(0)), stroke = SolidColor(Color(0xFF000000))) {
                moveTo(3f, 10f)
                lineTo(21f, 10f)
            }
        }.build()
        calendarIconCache = icon
        return icon
    }

/**
 * Evaluated once when the file's top-level properties are initialized. Each entry pairs a title
 * and a body string resource with an icon, and list order sets both page order and dot order in
 * featuresScreen.
 */
val welcomePages: List<WelcomeFeature> = listOf(
    WelcomeFeature(
        R.string.welcome_offline_title,
        R.string.welcome_offline_body,
        calendarIcon,
    ),
    WelcomeFeature(
        R.string.welcome_widgets_title,
        R.string.welcome_widgets_body,
        SettingsUtils.gridIcon(),
    ),
    WelcomeFeature(
        R.string.welcome_custom_title,
        R.string.welcome_custom_body,
        ColorUtils.helpCircleIcon(),
    ),
)

@Composable
fun appBrand(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // remember has no key, so the icon is looked up and converted once while this composable stays
    // in the composition. Any failure in the lookup or bitmap conversion yields null instead of
    // propagating.
    val icon = remember {
        try {
            val drawable = context.packageManager.getApplicationIcon(context.packageName)
            drawable.toBitmap().asImageBitmap()
        } catch (_: Exception) {
            null
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without a bitmap, a primary-colored rounded square of the same 36dp size stands in, so
        // the row layout does not shift.
        if (icon != null) {
            Image(
                bitmap = icon,
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .clip(RoundedCornerShape(10.dp)),
            )
        } else {
            Surface(
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(36.dp),
            ) {}
        }

        Spacer(Modifier.width(10.dp))
        Text(
            text = stringResource(R.string.welcome_brand),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

@Composable
fun featureContent(feature: WelcomeFeature) {
    val colors = MaterialTheme.colorScheme

    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Box stacks its children in order, so the 140dp gradient halo is drawn first and the 96dp
        // tinted disc with the 48dp icon sits centered on top of it.
        Box(
            modifier = Modifier.size(140.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Fades from primary at 10% alpha to fully transparent along the default diagonal of
            // the linear gradient.
            val halo = Brush.linearGradient(
                listOf(
                    colors.primary.copy(alpha = 0.1f),
                    colors.primary.copy(alpha = 0f),
                )
            )

            Box(Modifier.size(140.dp).clip(CircleShape).background(halo))
            Surface(
                shape = CircleShape,
                color = colors.primary.copy(alpha = 0.12f),
                modifier = Modifier.size(96.dp),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(
                        imageVector = feature.icon,
                        contentDescription = null,
                        tint = colors.primary,
                        modifier = Modifier.size(48.dp),
                    )
                }
            }
        }

        Spacer(Modifier.height(32.dp))
        Text(
            stringResource(feature.title),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            stringResource(feature.body),
            color = colors.onSurfaceVariant,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

@Composable
fun featuresScreen(
    onNext: () -> Unit,
) {
    val pages = welcomePages
    // The page count comes from the list size, 3 entries here, so the pager and the dot row below
    // always agree.
    val pagerState = rememberPagerState { pages.size }
    val scope = rememberCoroutineScope()
    // Recomputed on each recomposition as the page changes. With 3 pages lastIndex is 2, so isLast
    // is true only on the third page, which also switches the button label and icon.
    val isLast = pagerState.currentPage == pages.lastIndex
    val colors = MaterialTheme.colorScheme

    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .padding(horizontal = 24.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        appBrand()

        // weight(1f) gives the pager all height left over after the brand row, the dots and the
        // button.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1f).fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) { page ->
            featureContent(pages[page])
        }

        // Indicator dots
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The current page's dot is widened to 22dp and drawn in primary; the others stay 8dp
            // circles in faded onSurface.
            repeat(pages.size) { i ->
                val active = i == pagerState.currentPage
                Box(
                    modifier = Modifier
                        .size(width = if (active) 22.dp else 8.dp, height = 8.dp)
                        .clip(CircleShape)
                        .background(if (active) colors.primary else colors.onSurface.copy(alpha = 0.18f)),
                )
            }
        }

        Spacer(Modifier.height(20.dp))
        primaryAction(
            text = stringResource(if (isLast) R.string.welcome_start else R.string.welcome_continue),
            icon = if (isLast) AppHelpers.checkIcon() else NavigationIcons.chevronRightIcon(),
            enabled = true,
            onClick = {
                if (isLast) {
                    onNext()
                } else {
                    // animateScrollToPage is a suspend call, so it runs in the composition-bound
                    // scope. From page 0 a press animates to page 1, and from page 1 to page 2; a
                    // press on page 2 takes the onNext branch instead.
                    scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                }
            },
        )
    }
}

@Composable
fun languageOption(option: NamedOption, selected: Boolean, onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    // Selected rows use the primary container color pair; the others use a half-transparent
    // surface variant.
    val container = if (selected) colors.primaryContainer else colors.surfaceVariant.copy(alpha = 0.5f)
    val content = if (selected) colors.onPrimaryContainer else colors.onSurfaceVariant

    // Clipping before clickable keeps the press ripple inside the 20dp rounded shape, and
    // contentColor lets the nested Text take the content color without setting its own.
    Surface(
        shape = RoundedCornerShape(20.dp),
        color = container,
        contentColor = content,
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clip(RoundedCornerShape(20.dp))
            .clickable(onClick = onClick),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                option.nativeName,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
fun languagePickerScreen(
    options: List<NamedOption>,
    onSelect: (String) -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    // Captured once, so later changes to the default locale do not alter the initial selection.
    val defaultLanguage = remember { Locale.getDefault().language }
    var selected by remember {
        // Prefer the app-specific locale, then the system one; fall back to the first option.
        var language = defaultLanguage
        // get(0) is the first app-specific locale. When none is stored it is null, and the device
        // language is kept.
        AppCompatDelegate.getApplicationLocales().get(0)?.language?.let { language = it }
        // Only language subtags are compared, so a tag pt-BR matches language pt. Example: device
        // en, no app locale and options ru and en gives en; an app locale ru gives ru; device de
        // with no match gives the first option; no options gives null and a disabled button. Not
        // keyed on options, so this runs once; the first match wins.
        mutableStateOf<String?>(
            options.firstOrNull { Locale.forLanguageTag(it.tag).language == language }?.tag
                ?: options.firstOrNull()?.tag
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .padding(horizontal = 24.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        appBrand()
        Spacer(Modifier.height(24.dp))
        Text(
            stringResource(R.string.welcome_language_title),
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium,
        )
        Spacer(Modifier.height(10.dp))
        Text(
            stringResource(R.string.welcome_subtitle),
            color = colors.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(20.dp))

        // weight(1f) lets the list take the remaining height and scroll, keeping the button pinned
        // below it.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Tapping a row changes only the local selection; nothing is reported until the button
            // is pressed.
            items(options) { option ->
                languageOption(option, selected = option.tag == selected) {
                    selected = option.tag
                }
            }
        }

        Spacer(Modifier.height(16.dp))
        // onSelect only ever receives a non-null tag, because the button is disabled while nothing
        // is selected and the let skips a null.
        primaryAction(
            text = stringResource(R.string.welcome_continue),
            icon = NavigationIcons.chevronRightIcon(),
            enabled = selected != null,
            onClick = { selected?.let(onSelect) },
        )
    }
}

@Composable
fun primaryAction(
    text: String,
    icon: ImageVector,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    // The disabled look uses onSurface at 12% for the container and 38% for content, and clickable
    // with enabled false ignores presses.
    Surface(
        shape = RoundedCornerShape(20.dp),
        color = if (enabled) colors.primary else colors.onSurface.copy(alpha = 0.12f),
        contentColor = if (enabled) colors.onPrimary else colors.onSurface.copy(alpha = 0.38f),
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clip(RoundedCornerShape(20.dp))
            .clickable(enabled = enabled, onClick = onClick),
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxSize(),
        ) {
            Icon(icon, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text(text)
        }
    }
}

// Reads the locales declared in locales_config and pairs each tag with its native display name.
@Composable
private fun rememberSupportedLocales(context: Context): List<NamedOption> =
    remember(context) {
        // Keyed on context, so parsing runs again only for a different Context. Any failure
        // opening or parsing the resource yields an empty list, which the fallback below replaces.
        val tags: List<String> = try {
            context.resources.getXml(R.xml.locales_config).use { xml ->
            val result = ArrayList<String>()
            var eventType = xml.eventType
            // Walks the pull parser event by event until the end of the document. Only start tags
            // named locale are read, and their name attribute is taken from the Android resource
            // namespace.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && xml.name == "locale") {
                    val name = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "name")
                    // Missing or blank names are skipped; duplicate names are kept as they are.
                    if (name != null && !name.isBlank()) {
                        result.add(name)
                    }
                }
                eventType = xml.next()
            }
            result
            }
        } catch (_: Exception) {
            emptyList()
        }
        // An unreadable resource and one with no usable entries both fall back to ru and en. Each
        // name is the language written in its own locale with its first letter title-cased, so en
        // yields English.
        tags.ifEmpty { listOf("ru", "en") }.map { tag ->
            val locale = Locale.forLanguageTag(tag)
            var displayLanguage = locale.getDisplayLanguage(locale)
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() }
            // When the platform gives no display name for the tag, the uppercased tag itself is
            // shown.
            if (displayLanguage.isBlank()) {
                displayLanguage = tag.uppercase(Locale.ROOT)
            }
            NamedOption(tag, displayLanguage)
        }
    }

/** First-run routine */
@Composable
fun showWelcome(
    completed: Boolean,
    onNext: () -> Unit,
    onFinish: () -> Unit,
) {
    val ctx = LocalContext.current
    val locales = rememberSupportedLocales(ctx)
    val colors = MaterialTheme.colorScheme
    // True when an app-specific locale is already stored through AppCompatDelegate.
    val languagePersisted = remember { !AppCompatDelegate.getApplicationLocales().isEmpty }
    // Starts at Features only when the flow is not completed and an app locale is stored;
    // completed being true always starts at Language. Both values are remembered without keys, so
    // a later change to completed does not move the stage.
    val stageState = remember { mutableStateOf(if (!completed && languagePersisted) WelcomeStage.Features else WelcomeStage.Language) }
    var stage by stageState

    // Text and icons inside default to onBackground, matching the background filled just below.
    CompositionLocalProvider(LocalContentColor provides colors.onBackground) {
        Box(Modifier.fillMaxSize().background(colors.background)) {
            when (stage) {
                // The picked tag switches the app language (StageCallback branch 2), then onNext
                // runs and the stage moves to Features.
                WelcomeStage.Language -> languagePickerScreen(locales, StageCallback(2, onNext, ctx, stageState) as (String) -> Unit)
                // The press on the last feature page calls onFinish.
                WelcomeStage.Features -> featuresScreen(onFinish)
            }
        }
    }
}
