/*
 * Builds the settings dialog from Compose pieces, and holds static helpers that other code calls
 * without a composer. SettingsScreen wraps SettingsContent in a full-screen dialog.
 * SettingsContent copies the view model's values into local remembered states when it first
 * composes. Its sections edit only those copies, and the copies reach the view model only through
 * the Save button's action. The path-built icon is cached in a private field after its first
 * build. scheduleWidgetTick stands apart from the UI: it finds today's next lesson boundary and
 * either sets or cancels a single alarm.
 */
package app.settings

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.EditText
import android.widget.NumberPicker
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.compose.call
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.calendar.events.ScheduleViewModel
import app.executor.mutedTextColor
import app.icons.PaletteIcon
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.luminance
import app.fetch.WeatherEffect
import app.theme.AppTheme
import app.theme.SnowOverlay
import kotlin.random.Random
import app.theme.Themes
import app.ui.ActionThenRun
import app.ui.SettingsLambdas
import app.ui.ComposeScreenLambda
import app.ui.DialogContentSlot
import app.ui.ScreenBodyLambda
import app.ui.DialogContentLambda
import app.ui.LinkOpenAction
import app.ui.NotificationSettingsSection
import app.ui.ScreenContentLambda
import app.ui.ScreenLambda
import app.ui.SelectItemClickAction
import app.ui.SettingsRowContent
import app.ui.SettingsSaveAction
import app.ui.ThemeMenuContent
import app.ui.ThemeMenuItemContent
import app.ui.ThemeMenuItemLambda
import app.ui.resetGroupAction
import com.gravitek.untime.R
import com.sytetor.untime.MainActivity
import java.util.Locale

/** The settings dialog and its building blocks (Java restart lambdas call these lowered). */
object SettingsUtils {

    /**
     * Writes through the MutableState, so any composable reading it recomposes. Being a plain
     * static function, it can be called from outside a composable.
     */
    @JvmStatic
    fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /** Opens [url] in the browser (a VIEW intent). */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and
        // starting an activity from a non-Activity context without it throws. If no installed app
        // handles the URI, startActivity throws ActivityNotFoundException, and it is not caught
        // here.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Colours the wheel's numbers; NumberPicker.setTextColor exists from API 29, older ones colour the EditText. */
    @JvmStatic
    fun setPickerTextColor(picker: NumberPicker, color: Int) {
        // On API 29 and later, the textColor property maps to NumberPicker.setTextColor, which
        // colours the painted wheel numbers.
        if (Build.VERSION.SDK_INT >= 29) picker.textColor = color
        // This loop runs on every API level, so on 29 and later both paths apply. It only
        // recolours direct children that are EditText; any other child is skipped by the safe
        // cast.
        for (i in 0 until picker.childCount) (picker.getChildAt(i) as? EditText)?.setTextColor(color)
        // Invalidating forces a redraw, so the new colour shows at once and not only on the next
        // scroll.
        picker.invalidate()
    }

    /**
     * Returns the stock Material icon as is.
     */
    @JvmStatic
    fun createXIcon(): ImageVector = Icons.Filled.Close

    /**
     * The auto-mirrored arrow flips in right-to-left layouts, so "back" points the right way.
     */
    @JvmStatic
    fun createChevronLeftIcon(): ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft

    /** Four rounded squares: the welcome page's widgets icon. */
    @JvmStatic
    fun gridIcon(): ImageVector = gridIconCache ?: ImageVector.Builder("Grid", 24.dp, 24.dp, 24f, 24f).apply {
        // Each pair is the top-left corner of one square. The path traced from x=3 runs from 3 to
        // 11 on each axis, with 2-unit rounded corners. So the squares sit at 3–11 and 13–21,
        // leaving a 2-unit gap on the 24-unit viewport.
        for ((x, y) in listOf(3f to 3f, 13f to 3f, 3f to 13f, 13f to 13f)) {
            // Color(0) is fully transparent, so the squares are outlines drawn by the 2-unit black
            // stroke. An Icon tint recolours that stroke.
            addPath(
                listOf(
                    PathNode.MoveTo(x + 2f, y), PathNode.RelativeHorizontalTo(4f),
                    PathNode.RelativeArcTo(2f, 2f, 0f, false, true, 2f, 2f), PathNode.RelativeVerticalTo(4f),
                    PathNode.RelativeArcTo(2f, 2f, 0f, false, true, -2f, 2f), PathNode.RelativeHorizontalTo(-4f),
                    PathNode.RelativeArcTo(2f, 2f, 0f, false, true, -2f, -2f), PathNode.RelativeVerticalTo(-4f),
                    PathNode.RelativeArcTo(2f, 2f, 0f, false, true, 2f, -2f), PathNode.Close,
                ),
                fill = SolidColor(Color(0)),
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 2f,
            )
        }
    }.build().also { gridIconCache = it }

    /**
     * Null until gridIcon first runs; later calls return the same built vector.
     */
    private var gridIconCache: ImageVector? = null

    @JvmStatic
    @Composable
    fun SettingSwitch(label: String, subtitle: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
        // The text column takes weight 1, so the Switch keeps its natural width at the row's end
        // and long labels wrap instead of pushing it off.
        Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f).padding(end = 12.dp)) {
                Text(label, fontSize = 16.sp, fontWeight = FontWeight.Medium)
                Text(subtitle, color = mutedTextColor(), fontSize = 13.sp)
            }
            // The Switch shows only the checked value it is given. A flip reports the new value to
            // onCheckedChange, and the caller must store it for the switch to move.
            Switch(checked, onCheckedChange)
        }
    }

    @JvmStatic
    @Composable
    fun SettingsDivider() {
        // A half-transparent outlineVariant line with 6dp above and below. Every section of
        // SettingsContent uses it between rows.
        HorizontalDivider(Modifier.padding(vertical = 6.dp), color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
    }

    /**
     * Lower-case alias with the same output as SettingsDivider.
     */
    @JvmStatic
    @Composable
    fun settingsDivider() = SettingsDivider()

    /** A titled card of the settings screen. */
    @JvmStatic
    @Composable
    fun SettingsSection(icon: ImageVector, title: String, subtitle: String?, content: @Composable ColumnScope.() -> Unit) {
        // A rounded, translucent surfaceVariant card. The 12dp bottom padding spaces stacked
        // sections apart.
        Surface(
            Modifier.fillMaxWidth().padding(bottom = 12.dp),
            shape = RoundedCornerShape(18.dp),
            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f),
        ) {
            Column(Modifier.padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(icon, null, Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
                    Spacer(Modifier.width(10.dp))
                    Text(title, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
                }
                // A null subtitle is skipped entirely. The 8dp spacer below is always kept, so
                // content starts at the same gap either way.
                if (subtitle != null) Text(subtitle, Modifier.padding(top = 2.dp), color = mutedTextColor(), fontSize = 13.sp)
                Spacer(Modifier.size(8.dp))
                // content runs in this Column's scope, so its children stack under the header and
                // can use ColumnScope modifiers such as weight.
                content()
            }
        }
    }

    /** A tappable row: icon, label, optional subtitle and a chevron. */
    @JvmStatic
    @Composable
    fun MenuRow(label: String, icon: ImageVector?, onClick: () -> Unit, subtitle: String? = null) {
        // Modifier order matters here. clip comes before clickable, so the ripple is rounded. The
        // vertical padding comes after clickable, so the padded area is also tappable.
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).clickable(onClick = onClick).padding(vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With a null icon, both the icon and its 12dp gap are dropped, so the label starts at
            // the row's edge.
            if (icon != null) {
                Icon(icon, null, Modifier.size(20.dp), tint = mutedTextColor())
                Spacer(Modifier.width(12.dp))
            }
            Column(Modifier.weight(1f)) {
                Text(label, fontSize = 16.sp)
                if (subtitle != null) Text(subtitle, color = mutedTextColor(), fontSize = 13.sp)
            }
            // The chevron is always drawn, whether or not there is an icon or subtitle.
            Icon(Icons.Filled.KeyboardArrowRight, null, Modifier.size(20.dp), tint = mutedTextColor())
        }
    }

    /**
     * Lower-case alias forwarding every argument to MenuRow.
     */
    @JvmStatic
    @Composable
    fun settingsItem(title: String, icon: ImageVector?, onClick: () -> Unit, subtitle: String? = null) =
        MenuRow(title, icon, onClick, subtitle)

    /** ThemeGroupLabel in the order its Java restart lambda (ComposeTitleCall) passes it: flags and composer first. */
    @JvmStatic
    fun ThemeGroupLabel(changed: Int, composer: Composer, icon: ImageVector, label: String) =
        composer.call { ThemeGroupLabel(label, icon) }

    /**
     * The small muted header placed above a group of themes in the theme menu.
     */
    @JvmStatic
    @Composable
    fun ThemeGroupLabel(label: String, icon: ImageVector) {
        // Horizontal padding of 12dp lines the header up with the menu items' text area.
        Row(Modifier.padding(start = 12.dp, top = 10.dp, end = 12.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, Modifier.size(14.dp), tint = mutedTextColor())
            Spacer(Modifier.width(6.dp))
            Text(label, color = mutedTextColor(), fontSize = 12.sp, fontWeight = FontWeight.Medium)
        }
    }

    /** The theme's colour dot; [active] rings it for the applied seasonal or thematic theme. */
    @JvmStatic
    @Composable
    fun ThemeSwatch(theme: AppTheme, size: Float = 18f, active: Boolean = false) {
        // With no accentGradient, the swatch falls back to a two-stop gradient from the theme's
        // primary to its secondary colour.
        val colors = theme.accentGradient ?: listOf(theme.colors.primary, theme.colors.secondary)
        // When active, the outer circle is filled with primary, padded 2dp, and clipped again
        // before the gradient. With size 18 that gives a 14dp dot inside a 2dp ring. When
        // inactive, the outer layer is transparent with no padding, so the gradient fills all
        // 18dp.
        Box(
            Modifier.size(size.dp).clip(CircleShape)
                .background(if (active) MaterialTheme.colorScheme.primary else Color.Transparent)
                .padding(if (active) 2.dp else 0.dp)
                .clip(CircleShape)
                .background(Brush.linearGradient(colors)),
        )
    }

    /**
     * One theme entry of the dropdown. The text, leading icon and trailing check are separate slot
     * lambdas chosen by index.
     */
    @JvmStatic
    @Composable
    fun ThemeMenuItem(theme: AppTheme, isSelected: Boolean, onClick: () -> Any?) {
        // onClick is wrapped so its Any? result is dropped to fit DropdownMenuItem's () -> Unit.
        // Lambda index 0 fills the text slot and index 1 the leading icon.
        DropdownMenuItem(
            text = ThemeMenuItemLambda(theme, isSelected, 0) as @Composable () -> Unit,
            onClick = { onClick() },
            leadingIcon = ThemeMenuItemLambda(theme, isSelected, 1) as @Composable () -> Unit,
            trailingIcon = ThemeMenuItemContent(isSelected) as @Composable () -> Unit,
        )
    }

    /** Theme row with its dropdown menu; [onSelect] gets the picked theme id. */
    @JvmStatic
    @Composable
    fun ThemeSelector(themeId: String, onSelect: (String) -> Unit) {
        // Remembered without a key, so the menu's open state survives recomposition. The same
        // state is handed to ThemeMenuContent along with onSelect.
        val expanded = remember { mutableStateOf(false) }
        val selected = Themes.getThemeById(themeId)
        Box {
            // Tapping the row opens the menu. Tapping outside triggers the DropdownMenu's dismiss
            // request, which closes it.
            MenuRow(stringResource(selected.title), PaletteIcon, { expanded.value = true })
            DropdownMenu(expanded.value, { expanded.value = false }) {
                // The thematic and seasonal lists are filtered separately from standaloneThemes. A
                // theme with both flags appears in both lists, and a theme with neither flag
                // appears in neither. The returned content is invoked with the menu's ColumnScope.
                ThemeMenuContent(
                    Themes.standaloneThemes.filter { it.thematic },
                    Themes.standaloneThemes.filter { it.seasonal },
                    selected,
                    onSelect,
                    expanded,
                )(this)
            }
        }
    }

    /** The weather-mode overlay: falling snow or rain over the screen, nothing for the other effects. */
    @JvmStatic
    @Composable
    fun WeatherEffectOverlay(effect: WeatherEffect) = WeatherEffectOverlay(effect, Modifier)

    /**
     * Chooses the overlay by effect; the passed modifier goes to whichever overlay is drawn.
     */
    @JvmStatic
    @Composable
    fun WeatherEffectOverlay(effect: WeatherEffect, modifier: Modifier) {
        // Any effect other than Snow and Rain composes nothing, so no canvas or animation is
        // created.
        when (effect) {
            WeatherEffect.Snow -> SnowOverlay(modifier)
            WeatherEffect.Rain -> RainOverlay(modifier)
            else -> Unit
        }
    }

    /** Slanted rain streaks falling in a 1.2 s loop; the same fixed seed gives the same drops each time. */
    @JvmStatic
    @Composable
    fun RainOverlay(modifier: Modifier) {
        // Holds 90 drops, each [x, y, speed]. x and y lie in [0, 1) as fractions of the canvas,
        // and speed lies in [0.75, 1.25). The list is remembered, so it is made once for as long
        // as the overlay stays composed.
        val drops = remember { Random(2027L).let { r -> List(90) { floatArrayOf(r.nextFloat(), r.nextFloat(), r.nextFloat() * 0.5f + 0.75f) } } }
        // Light backgrounds (luminance above 0.5) get translucent blue streaks; dark ones get pale
        // translucent streaks, so the rain stays visible on both.
        val color = if (MaterialTheme.colorScheme.background.luminance() > 0.5f) Color(0x664A6FB0) else Color(0x55DCEBFF)
        // progress runs linearly from 0 to 1 over 1200 ms, then jumps back to 0 and repeats.
        val progress = rememberInfiniteTransition(label = "rain").animateFloat(
            0f, 1f, infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart), label = "rainT",
        )
        // The canvas fills the whole area. Reading progress.value inside the draw block redraws
        // each frame without recomposing.
        Canvas(modifier.fillMaxSize()) {
            val length = 14.dp.toPx()
            for ((x, y, speed) in drops) {
                // The wrapped fraction is scaled by height plus length, then shifted up by length.
                // A drop therefore enters fully above the top and leaves fully below the bottom.
                // For example, y=0.9, progress 0.5 and speed 1 give 1.4 % 1 = 0.4, so top =
                // 0.4·(h+len) − len.
                val top = ((y + progress.value * speed) % 1f) * (size.height + length) - length
                val left = x * size.width
                // Each streak slants down to the left: its end is a quarter of its length left of
                // its start and one full length lower. The stroke is 1.2dp wide.
                drawLine(color, Offset(left, top), Offset(left - length * 0.25f, top + length), 1.2.dp.toPx())
            }
        }
    }

    /** Settings opened from Home: a full-screen dialog around [SettingsContent]. */
    @JvmStatic
    @Composable
    fun SettingsScreen(
        viewModel: ScheduleViewModel,
        onFaq: () -> Unit,
        onSupport: () -> Unit,
        onOpenWelcome: () -> Unit,
        onDismiss: () -> Unit,
    ) {
        // usePlatformDefaultWidth = false lifts the platform's dialog width cap, so the Surface
        // below can fill the whole screen.
        Dialog(onDismissRequest = onDismiss, properties = androidx.compose.ui.window.DialogProperties(usePlatformDefaultWidth = false)) {
            Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                SettingsContent(viewModel, onFaq, onSupport, onOpenWelcome, onDismiss)
            }
        }
    }

    /**
     * Theme, language, group, notifications, weather and links. The edits are kept in local state
     * and written by Save (SettingsSaveAction); Cancel drops them.
     */
    @JvmStatic
    @Composable
    fun SettingsContent(
        viewModel: ScheduleViewModel,
        onFaq: () -> Unit,
        onSupport: () -> Unit,
        onOpenWelcome: () -> Unit,
        onClose: () -> Unit,
    ) {
        // The composition-local context and haptics are read once here and passed into the row and
        // action objects below.
        val context = LocalContext.current
        val haptic = LocalHapticFeedback.current
        // Keyed on the context, so the activity lookup reruns only if the context changes. The
        // result may be null when no MainActivity wraps the context.
        val activity = remember(context) { findActivity(context) }
        // The remembered states below have no keys. They snapshot the view model when the dialog
        // first composes, so later view model updates do not overwrite the user's pending edits
        // while it is open.
        val themeState = remember { mutableStateOf(viewModel.theme.value) }
        val themeEffectsState = remember { mutableStateOf(viewModel.themeEffectsEnabled.value) }
        val startState = remember { mutableStateOf(viewModel.notifyStart.value) }
        // The lead-day count is held as text, presumably for an editable field. The string is what
        // gets passed to the save action.
        val leadState = remember { mutableStateOf(viewModel.startLeadDays.intValue.toString()) }
        val endState = remember { mutableStateOf(viewModel.notifyEnd.value) }
        val tomorrowState = remember { mutableStateOf(viewModel.notifyTomorrow.value) }
        val timeState = remember { mutableStateOf(viewModel.tomorrowTime.value) }
        val weatherState = remember { mutableStateOf(viewModel.weatherEnabled.value) }
        // These two flags open the time picker and the group-change warning. Both dialogs are
        // composed after the scrolling column.
        val showTimePicker = remember { mutableStateOf(false) }
        val showGroupWarning = remember { mutableStateOf(false) }

        // Scroll comes before padding, so the 16dp padding belongs to the scrolled content and
        // moves with it.
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            Row(Modifier.fillMaxWidth().padding(bottom = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.settings), Modifier.weight(1f), fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
                // The close icon reuses the cancel string as its content description and calls the
                // same onClose as the Cancel button.
                Icon(
                    createXIcon(), stringResource(R.string.cancel),
                    Modifier.clip(CircleShape).clickable(onClick = onClose).padding(8.dp), tint = mutedTextColor(),
                )
            }
            SettingsSection(PaletteIcon, stringResource(R.string.settings_theme), null) {
                // Picking a theme only updates the local themeState. Nothing reaches the view
                // model until Save.
                ThemeSelector(themeState.value) { themeState.value = it }
            }
            SettingsSection(Icons.Filled.Settings, stringResource(R.string.settings_language), null) {
                // Change reopens the welcome flow at its language step.
                SettingsRowContent(1) { onClose(); onOpenWelcome() }(Unit)
            }
            SettingsSection(Icons.Filled.Person, stringResource(R.string.settings_group), null) {
                // The group section is handed the view model and the showGroupWarning flag, which
                // controls the confirmation dialog below.
                ScreenLambda(3, viewModel, showGroupWarning)(this, currentComposer, 0)
            }
            SettingsSection(Icons.Filled.Notifications, stringResource(R.string.settings_notifications), null) {
                // The notification section is handed the local copies plus showTimePicker. Setting
                // that flag composes updateScreen at the end of this function.
                NotificationSettingsSection(activity, startState, leadState, endState, tomorrowState, showTimePicker, timeState)(this)
                SettingsDivider()
                // The cast is unchecked because the lambda is typed for MutableState<Any?>. It
                // works through type erasure, and the Boolean state is passed through as is.
                @Suppress("UNCHECKED_CAST")
                ScreenContentLambda(0, weatherState as MutableState<Any?>)(this, currentComposer, 0)
            }
            SettingsSection(Icons.Filled.Info, stringResource(R.string.settings_about), null) {
                ScreenLambda(5, context, haptic)(this, currentComposer, 0)
                SettingsDivider()
                // The row's click goes through ActionThenRun, which takes the haptic feedback, a
                // LinkOpenAction for the context and the index 7.
                MenuRow(stringResource(R.string.settings_telegram), Icons.Filled.Send, ActionThenRun(haptic, LinkOpenAction(context, 0), 7) as () -> Unit)
                SettingsDivider()
                MenuRow(stringResource(R.string.faq), Icons.Filled.Info, onFaq)
                SettingsDivider()
                MenuRow(stringResource(R.string.support), Icons.Filled.Person, onSupport)
            }
            Row(Modifier.fillMaxWidth().padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Cancel only calls onClose. The local states leave composition with the dialog,
                // so the unsaved edits are gone.
                OutlinedButton(onClose, Modifier.weight(1f)) { Text(stringResource(R.string.cancel)) }
                // The save action receives the view model, its prefs, the activity, onClose and
                // every local state, including themeEffectsState, which no row here edits.
                Button(
                    SettingsSaveAction(
                        viewModel, viewModel.prefs, activity, onClose, themeState, themeEffectsState,
                        startState, endState, tomorrowState, leadState, timeState, weatherState,
                    ),
                    Modifier.weight(1f),
                ) { Text(stringResource(R.string.save)) }
            }
        }

        // Composed outside the Column, so the alert overlays the settings instead of scrolling
        // with them. Dismissing it clears the flag.
        if (showGroupWarning.value) {
            AlertDialog(
                onDismissRequest = { showGroupWarning.value = false },
                confirmButton = {
                    TextButton(resetGroupAction(viewModel, onClose, showGroupWarning)) {
                        // Confirming runs resetGroupAction with the view model, onClose and the
                        // same warning flag.
                        Text(stringResource(R.string.change))
                    }
                },
                dismissButton = DialogContentLambda(showGroupWarning, 1) as @Composable () -> Unit,
                title = SettingsLambdas.changeGroupConfirmation as @Composable () -> Unit,
                text = SettingsLambdas.changeGroupWarning as @Composable () -> Unit,
            )
        }
        // The picker exists only while the flag is set. Its remembered hour and minute are
        // therefore rebuilt from timeState on each opening. A pick writes timeState, and
        // dismissing clears the flag.
        if (showTimePicker.value) updateScreen(timeState.value, { timeState.value = it }) { showTimePicker.value = false }
    }

    /**
     * The notification-time dialog: hour and minute wheels (ComposeScreenLambda 4) for [time]
     * ("HH:mm"); Done (ScreenBodyLambda's time kind) hands the new time to [onPick], then dismisses.
     */
    @JvmStatic
    @Composable
    fun updateScreen(time: String, onPick: (String) -> Unit, onDismiss: () -> Unit) {
        // Splits on ":". "08:30" gives hour 8 and minute 30. "25:99" is clamped to 23 and 59.
        // "abc" or "" gives no valid parts, so the defaults 20 and 0 apply.
        val parts = time.split(":")
        // Remembered without a key, so the wheels start from the time passed in when the dialog
        // opens and ignore later changes to it.
        val hour = remember { mutableIntStateOf(parts.getOrNull(0)?.toIntOrNull()?.coerceIn(0, 23) ?: 20) }
        val minute = remember { mutableIntStateOf(parts.getOrNull(1)?.toIntOrNull()?.coerceIn(0, 59) ?: 0) }
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = ScreenBodyLambda(onPick, onDismiss, hour, minute, 2) as @Composable () -> Unit,
            dismissButton = DialogContentSlot(0, onDismiss) as @Composable () -> Unit,
            title = SettingsLambdas.notificationTimeLabel as @Composable () -> Unit,
            text = ComposeScreenLambda(4, hour, minute) as @Composable () -> Unit,
        )
    }

    /**
     * Finds the MainActivity behind a possibly wrapped context.
     */
    private fun findActivity(context: Context): MainActivity? {
        var c: Context? = context
        // Walks down the chain of base contexts. It stops at the first MainActivity, or returns
        // null on reaching a context that is not a ContextWrapper.
        while (c is ContextWrapper) {
            if (c is MainActivity) return c
            c = c.baseContext
        }
        return null
    }

    /**
     * Sets the widgets' TICK alarm for the next lesson start or end of today, so the widgets
     * redraw at that boundary; with none left today the alarm is cancelled. Receiver, action and
     * request code match the cancel in WidgetUpdater.updateAll.
     */
    @JvmStatic
    fun scheduleWidgetTick(context: Context, today: List<z9.Lesson>) {
        // Lesson start and end values are compared directly with this seconds-of-day value.
        val now = app.fetch.DateUtils.secondOfDay(System.currentTimeMillis())
        // Collects both boundaries of each non-empty lesson that are strictly after now, keeping
        // the lesson's date with each. If now = 36000 and lessons run 32400–37800 and 38400–43800,
        // the candidates are 37800, 38400 and 43800, and the minimum, 37800, wins.
        val next = today.filter { !it.empty }.flatMap { listOf(it.start to it.date, it.end to it.date) }
            .filter { it.first > now }.minByOrNull { it.first }
        // Without an AlarmManager, the function returns before either setting or cancelling an
        // alarm.
        val alarms = context.getSystemService(android.app.AlarmManager::class.java) ?: return
        val intent = Intent(context, com.sytetor.untime.widget.WidgetTickerReceiver::class.java).setAction("com.sytetor.untime.widget.TICK")
        // The fixed request code, receiver and action identify one PendingIntent, so each call
        // replaces the previous alarm rather than adding another. FLAG_IMMUTABLE is required when
        // targeting API 31 and later.
        val pending = android.app.PendingIntent.getBroadcast(context, 30493, intent,
            android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE)
        // No boundary left today, so any pending tick is cancelled.
        if (next == null) {
            alarms.cancel(pending)
            return
        }
        // The alarm time is built by startOfDayMillis from the boundary second and the lesson's
        // date. RTC does not wake the device, and on API 19 and later set() is inexact, so the
        // tick can fire somewhat late.
        alarms.set(android.app.AlarmManager.RTC, app.fetch.DateUtils.startOfDayMillis(next.first, next.second), pending)
    }
}
