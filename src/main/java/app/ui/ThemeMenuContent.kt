/*
 * Builds the theme dropdown's entries in a fixed order: the thematic and seasonal groups from the
 * constructor lists, each shown only when its list is non-empty, then the light and dark groups
 * from Themes, whose labels are always shown. Each group is a label with an icon followed by one
 * menu item per theme, and an item is marked selected when its id equals the selected theme's id.
 * Click handlers come from ThemeItemCallbackFactory, which wraps SelectItemClickAction with the
 * theme, the menu's expanded state and a fixed index per group (0 to 3 in display order). The sun
 * and moon icons are built on first use and kept in shared caches, so later compositions reuse
 * them.
 */
package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.graphics.sunIconCache
import app.icons.PaletteIcon
import app.icons.moonIconCache
import app.settings.SettingsUtils
import app.theme.AppTheme
import app.theme.Themes
import com.gravitek.untime.R

/** Click action of one theme entry: reports the theme id, then closes the menu. */
private fun ThemeItemCallbackFactory(
    onThemeSelected: (String) -> Unit,
    theme: AppTheme,
    expandedState: MutableState<Boolean>,
    adjacentIndex: Int
): () -> Unit = SelectItemClickAction(onThemeSelected, theme, expandedState, adjacentIndex) as () -> Unit

/**
 * Content of the theme dropdown menu: a labelled group of items for the thematic,
 * seasonal, light and dark themes, with the selected theme marked.
 */
internal class ThemeMenuContent(
    private val thematicThemes: List<AppTheme>,
    private val seasonalThemes: List<AppTheme>,
    private val selectedTheme: AppTheme,
    private val onThemeSelected: (String) -> Unit,
    private val expandedState: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

    /**
     * Runs inside the dropdown's column, so labels and items stack vertically in call order; the
     * scope parameter itself is not used.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Items are matched by id, not by instance, so a different object with the selected id is
        // still marked, and if two listed themes share that id both are marked.
        val selectedId = selectedTheme.id

        // An empty list skips the label as well as the items, so no heading appears without
        // entries.
        if (thematicThemes.isNotEmpty()) {
            SettingsUtils.ThemeGroupLabel(
                label = stringResource(R.string.theme_group_thematic),
                icon = PaletteIcon
            )
            for (theme in thematicThemes) {
                // remember is keyed on the callback and the theme, so the click action survives
                // recomposition and is rebuilt only when either changes; expandedState and the
                // index are not keys.
                val onClick = remember(onThemeSelected, theme) {
                    ThemeItemCallbackFactory(
                        onThemeSelected = onThemeSelected,
                        theme = theme,
                        expandedState = expandedState,
                        adjacentIndex = 0
                    )
                }
                SettingsUtils.ThemeMenuItem(
                    theme = theme,
                    isSelected = theme.id == selectedId,
                    onClick = onClick
                )
            }
        }

        // Same rule as the thematic group: no seasonal themes means no seasonal heading.
        if (seasonalThemes.isNotEmpty()) {
            SettingsUtils.ThemeGroupLabel(
                label = stringResource(R.string.theme_group_seasonal),
                icon = PaletteIcon
            )
            for (theme in seasonalThemes) {
                val onClick = remember(onThemeSelected, theme) {
                    ThemeItemCallbackFactory(
                        onThemeSelected = onThemeSelected,
                        theme = theme,
                        expandedState = expandedState,
                        adjacentIndex = 1
                    )
                }
                SettingsUtils.ThemeMenuItem(
                    theme = theme,
                    isSelected = theme.id == selectedId,
                    onClick = onClick
                )
            }
        }

        // The label is read on every composition, so it follows resource changes even though the
        // icon below is built once.
        val lightLabel = stringResource(R.string.theme_group_light)
        // The group icon is built once and cached for later compositions.
        var sunIcon = sunIconCache
        // The cache is empty on the first composition, so the vector is built and stored here;
        // later compositions skip this block.
        if (sunIcon == null) {
            // The viewport matches the 24 dp default size, so one path unit maps to one dp.
            val builder = ImageVector.Builder(
                name = "Sun",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            )
            // The disc: from the centre (12,12) it moves 5 left to (7,12), then two radius-5
            // half-circle arcs go 10 right to (17,12) and 10 back, forming a full circle.
            builder.addPath(
                pathData = listOf(
                    PathNode.MoveTo(12f, 12f),
                    PathNode.RelativeMoveTo(-5f, 0f),
                    PathNode.RelativeArcTo(5f, 5f, 0f, true, true, 10f, 0f),
                    PathNode.RelativeArcTo(5f, 5f, 0f, true, true, -10f, 0f)
                ),
                fill = SolidColor(Color(0)),
                stroke = SolidColor(Color(0xFF000000))
            )
            // Eight rays of 2 units follow: vertical ones at x=12 above and below the disc,
            // horizontal ones at y=12, and four diagonal ones between 4.22 and 5.64 or 18.36 and
            // 19.78.
            builder.addPath(
                pathData = listOf(PathNode.MoveTo(12f, 1f), PathNode.LineTo(12f, 3f)),
                fill = SolidColor(Color(0)),
                stroke = SolidColor(Color(0xFF000000))
            )
            builder.addPath(
                pathData = listOf(PathNode.MoveTo(12f, 21f), PathNode.LineTo(12f, 23f)),
                fill = SolidColor(Color(0)),
                stroke = SolidColor(Color(0xFF000000))
            )
            builder.addPath(
                pathData = listOf(PathNode.MoveTo(4.22f, 4.22f), PathNode.LineTo(5.64f, 5.64f)),
                fill = SolidColor(Color(0)),
                stroke = SolidColor(Color(0xFF000000))
            )
            builder.addPath(
                pathData = listOf(PathNode.MoveTo(18.36f, 18.36f), PathNode.LineTo(19.78f, 19.78f)),
                fill = SolidColor(Color(0)),
                stroke = SolidColor(Color(0xFF000000))
            )
            builder.addPath(
                pathData = listOf(PathNode.MoveTo(1f, 12f), PathNode.LineTo(3f, 12f)),
                fill = SolidColor(Color(0)),
                stroke = SolidColor(Color(0xFF000000))
            )
            builder.addPath(
                pathData = listOf(PathNode.MoveTo(21f, 12f), PathNode.LineTo(23f, 12f)),
                fill = SolidColor(Color(0)),
                stroke = SolidColor(Color(0xFF000000))
            )
            builder.addPath(
                pathData = listOf(PathNode.MoveTo(4.22f, 19.78f), PathNode.LineTo(5.64f, 18.36f)),
                fill = SolidColor(Color(0)),
                stroke = SolidColor(Color(0xFF000000))
            )
            builder.addPath(
                pathData = listOf(PathNode.MoveTo(18.36f, 5.64f), PathNode.LineTo(19.78f, 4.22f)),
                fill = SolidColor(Color(0)),
                stroke = SolidColor(Color(0xFF000000))
            )
            // The finished vector is assigned locally first so the label below uses it in this
            // same composition.
            sunIcon = builder.build()
            sunIconCache = sunIcon
        }
        // The light group's label is always emitted, even when Themes.lightThemes is empty.
        SettingsUtils.ThemeGroupLabel(
            label = lightLabel,
            icon = sunIcon
        )
        // Light and dark themes come from the shared Themes lists, not from the constructor, so
        // every caller shows the same set.
        for (theme in Themes.lightThemes) {
            val onClick = remember(onThemeSelected, theme) {
                ThemeItemCallbackFactory(
                    onThemeSelected = onThemeSelected,
                    theme = theme,
                    expandedState = expandedState,
                    adjacentIndex = 2
                )
            }
            SettingsUtils.ThemeMenuItem(
                theme = theme,
                isSelected = theme.id == selectedId,
                onClick = onClick
            )
        }

        val darkLabel = stringResource(R.string.theme_group_dark)
        // The group icon is built once and cached for later compositions.
        var moonIcon = moonIconCache
        // Same one-time build as the sun icon, kept in its own cache.
        if (moonIcon == null) {
            val builder = ImageVector.Builder(
                name = "Moon",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            )
            // A crescent: from (21,12.79) a large radius-9 arc sweeps to (11.21,3), a radius-7 arc
            // with both flags cleared returns to the start, and Close ends the outline.
            builder.addPath(
                pathData = listOf(
                    PathNode.MoveTo(21f, 12.79f),
                    PathNode.ArcTo(9f, 9f, 0f, true, true, 11.21f, 3f),
                    PathNode.ArcTo(7f, 7f, 0f, false, false, 21f, 12.79f),
                    PathNode.Close
                ),
                fill = SolidColor(Color(0)),
                stroke = SolidColor(Color(0xFF000000))
            )
            moonIcon = builder.build()
            moonIconCache = moonIcon
        }
        SettingsUtils.ThemeGroupLabel(
            label = darkLabel,
            icon = moonIcon
        )
        // Same per-item pattern as the light group, with group index 3 passed to the factory.
        for (theme in Themes.darkThemes) {
            val onClick = remember(onThemeSelected, theme) {
                ThemeItemCallbackFactory(
                    onThemeSelected = onThemeSelected,
                    theme = theme,
                    expandedState = expandedState,
                    adjacentIndex = 3
                )
            }
            SettingsUtils.ThemeMenuItem(
                theme = theme,
                isSelected = theme.id == selectedId,
                onClick = onClick
            )
        }
    }
}
