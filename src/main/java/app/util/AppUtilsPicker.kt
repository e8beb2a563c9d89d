/*
 * Builds the two-page group picker. GroupPicker reads the page from whether a faculty is selected
 * and starts the faculty load. It then stacks Header, an optional ErrorBanner and animated page
 * content. FacultyList and GroupList each hold only a local search text. Everything else (lists,
 * busy flag, error, selection) is read from ScheduleViewModel, and each list chooses between a
 * spinner, an empty message and lazy rows.
 */
@file:JvmMultifileClass
@file:JvmName("AppUtils")

package app.util

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calendar.events.ScheduleViewModel
import app.compose.call
import app.helpers.AppHelpers
import app.ui.AppStartupCoroutine
import app.ui.ComposeActionBlock
import app.ui.GroupPickerContent
import app.ui.GroupSelectionRow
import app.ui.HomeStateProvider
import app.ui.ItemComparator
import app.ui.ScreenLambda
import com.gravitek.untime.R
import z9.Faculty
import kotlinx.coroutines.CoroutineScope
import z9.Group

// The group picker the app root shows without a chosen group: faculties first, then the groups
// of the picked faculty (view model: faculties, selectedTerm, facultyGroups).

@Composable
fun GroupPicker(appData: ScheduleViewModel) {
    // The page is 1 exactly when selectedFaculty() returns non-null. Header and AnimatedContent
    // both key on this value, so clearing the selection brings the faculty page back.
    val page = if (appData.selectedFaculty() == null) 0 else 1
    // Loads the faculties (AppStartupCoroutine 1: beginSync) when the picker opens.
    LaunchedEffect(appData, block = AppStartupCoroutine(1, null, appData) as suspend CoroutineScope.() -> Unit)
    // systemBarsPadding is needed because the picker fills the whole screen and would otherwise
    // run under the status and navigation bars.
    Column(
        Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).systemBarsPadding()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Header(appData, page)
        // The banner appears only while errorMessage holds text, and it takes height away from the
        // weighted content below it.
        appData.errorMessage.value?.let { ErrorBanner(it) }
        // weight(1f) gives the animated pages all the height left after the header and banner. The
        // target page (0 or 1) is passed on to GroupPickerContent.
        AnimatedContent(page, Modifier.weight(1f), label = "picker") { target ->
            GroupPickerContent(appData).invoke(this, target, currentComposer, 0)
        }
    }
}

/** Title row; on the groups page a back arrow returns to the faculties (HomeStateProvider 4). */
@Composable
fun Header(model: ScheduleViewModel, value: Int) {
    val colors = MaterialTheme.colorScheme
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The back arrow appears only on the groups page.
        if (value == 1) {
            Text(
                "\u2039", Modifier.clickable { HomeStateProvider(model, 4).invoke() }.padding(end = 12.dp),
                color = colors.onSurfaceVariant, fontSize = 28.sp,
            )
        }
        // On page 1 this falls back to an empty title if selectedFaculty() returns null. Two lines
        // with an ellipsis keep a long faculty name from pushing the layout.
        Text(
            if (value == 1) model.selectedFaculty()?.name.orEmpty() else stringResource(R.string.picker_title),
            Modifier.weight(1f), color = colors.onBackground, fontSize = 22.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 2, overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * The query is remembered with no key, so it lasts only while this composable stays in
 * composition.
 */
@Composable
fun FacultyList(viewModel: ScheduleViewModel) {
    val query = remember { mutableStateOf("") }
    val faculties = viewModel.faculties.value
    // Recomputed only when the faculty list or the query changes. The query is trimmed and matched
    // ignoring case, so " bio " finds "Biology". An empty query matches every name, so all
    // faculties show, ordered by ItemComparator.
    val filtered = remember(faculties, query.value) {
        faculties.filter { it.name.contains(query.value.trim(), ignoreCase = true) }.sortedWith(ItemComparator())
    }
    Column(Modifier.fillMaxSize()) {
        PickerSearchField(query.value, { query.value = it }, stringResource(R.string.picker_search_faculties), Modifier.padding(bottom = 10.dp))
        // The spinner shows only while a load runs with nothing loaded yet; a busy reload keeps
        // the old rows visible. The empty state covers both no data and a query that matches
        // nothing.
        when {
            viewModel.isBusy.value && faculties.isEmpty() -> PickerProgress()
            filtered.isEmpty() -> PickerEmptyState(Modifier.weight(1f))
            else -> FacultyRows(filtered, Modifier.weight(1f)) { viewModel.selectFaculty(it) }
        }
    }
}

/**
 * Keying the query on the faculty id clears the search whenever a different faculty is picked.
 * Unlike the faculty list, groups keep the view model's order.
 */
@Composable
fun GroupList(viewModel: ScheduleViewModel) {
    val faculty = viewModel.selectedFaculty()
    val query = remember(faculty?.id) { mutableStateOf("") }
    val groups = viewModel.facultyGroups.value
    val filtered = remember(groups, query.value) {
        groups.filter { it.name.contains(query.value.trim(), ignoreCase = true) }
    }
    Column(Modifier.fillMaxSize()) {
        PickerSearchField(query.value, { query.value = it }, stringResource(R.string.picker_search_groups), Modifier.padding(bottom = 10.dp))
        when {
            // Same rule as the faculty list: the spinner shows only while busy with an empty group
            // list.
            viewModel.isBusy.value && groups.isEmpty() -> PickerProgress()
            filtered.isEmpty() -> PickerEmptyState(Modifier.weight(1f))
            // Rows: ComposeActionBlock 1 (LazyItemRenderer 1, GroupItem).
            else -> LazyColumn(
                Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp),
                content = ComposeActionBlock(1, filtered, viewModel) as LazyListScope.() -> Unit,
            )
        }
    }
}

/**
 * The click handler is carried into each row through ComposeActionBlock rather than being applied
 * here.
 */
@Composable
fun FacultyRows(items: List<Faculty>, modifier: Modifier, onClick: (Faculty) -> Unit) {
    // Rows: ComposeActionBlock 0 (LazyItemRenderer 0, FacultyCard).
    LazyColumn(modifier, verticalArrangement = Arrangement.spacedBy(8.dp), content = ComposeActionBlock(0, items, onClick) as LazyListScope.() -> Unit)
}

/** A faculty row; its content (emblem and name) is ScreenLambda kind 1. */
@Composable
fun FacultyCard(faculty: Faculty, onClick: () -> Unit) {
    // The card uses surfaceVariant at half alpha, the same neutral tint as unselected group rows.
    val colors = MaterialTheme.colorScheme
    Card(
        onClick, Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp),
        colors = CardDefaults.cardColors(containerColor = colors.surfaceVariant.copy(alpha = 0.5f)),
        content = ScreenLambda(1, faculty, colors) as @Composable ColumnScope.() -> Unit,
    )
}

/** A circle in the faculty's colour (the theme primary without one) with its first letter. */
@Composable
fun FacultyIcon(faculty: Faculty, modifier: Modifier) {
    // Falls back to the theme primary when parseHexColor gives null, for example when the faculty
    // has no colour.
    val color = AppHelpers.parseHexColor(faculty.color) ?: MaterialTheme.colorScheme.primary
    // The circle uses the colour at 0.18 alpha, while the letter uses it at full strength. An
    // empty name makes take(1) return "", which leaves the circle blank.
    Box(modifier.clip(CircleShape).background(color.copy(alpha = 0.18f)), contentAlignment = Alignment.Center) {
        Text(faculty.name.take(1).uppercase(), color = color, fontWeight = FontWeight.Bold, fontSize = 16.sp)
    }
}

/**
 * A selected row is tinted with the given colour at 0.12 alpha; otherwise it uses the neutral
 * surfaceVariant tint.
 */
@Composable
fun GroupItem(group: Group, color: Color, selected: Boolean = false, subtitle: String? = null, onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    Surface(
        onClick, Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp),
        color = if (selected) color.copy(alpha = 0.12f) else colors.surfaceVariant.copy(alpha = 0.5f),
    ) {
        GroupSelectionRow(color, selected, group, colors, subtitle).invoke(currentComposer, 0)
    }
}

/** The picker's search field; its decoration (placeholder while empty) is ScreenLambda kind 2. */
@Composable
fun PickerSearchField(value: String, onValueChange: (String) -> Unit, placeholder: String, modifier: Modifier) {
    // clip comes before background so the fill is rounded, and padding comes after it so the inset
    // lies inside the coloured area. singleLine keeps Enter from adding line breaks.
    val colors = MaterialTheme.colorScheme
    BasicTextField(
        value, onValueChange,
        modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(colors.surfaceVariant.copy(alpha = 0.6f))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        singleLine = true,
        textStyle = MaterialTheme.typography.bodyLarge.copy(color = colors.onSurface),
        cursorBrush = SolidColor(colors.primary),
        decorationBox = ScreenLambda(2, value, placeholder) as @Composable (@Composable () -> Unit) -> Unit,
    )
}

@Composable
fun PickerEmptyState(modifier: Modifier) {
    // Callers give it weight(1f), so the message is centred in the space the list would take.
    Box(modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
        Text(stringResource(R.string.picker_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
fun ErrorBanner(text: String) {
    // The banner's bottom padding separates it from the page content below.
    Surface(Modifier.fillMaxWidth().padding(bottom = 8.dp), shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.errorContainer) {
        Text(text, Modifier.padding(12.dp), color = MaterialTheme.colorScheme.onErrorContainer, fontSize = 14.sp)
    }
}

/** [ErrorBanner] in the argument order the Java restart lambda uses (composer and flags first). */
fun ErrorBanner(composer: Composer, changed: Int, text: String) = composer.call { ErrorBanner(text) }

@Composable
private fun PickerProgress() {
    // A fixed 96 dp height keeps the spinner's area steady while the list loads.
    Box(Modifier.fillMaxWidth().height(96.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(28.dp))
    }
}
