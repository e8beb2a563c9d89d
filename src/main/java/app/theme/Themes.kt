/*
 * Builds the app's fixed catalogue of colour themes as AppTheme values on Material 3 light and
 * dark colour schemes, groups them into lists, and turns stored theme ids back into themes. A
 * private factory takes the catalogue's argument names and passes them to the AppTheme constructor
 * as title, dark and seasonal. Thematic themes form one-level families through parentId, and
 * standaloneThemes keeps only the heads of those families. Every lookup first sends the id through
 * resolveAlias, so the alternate ids in the alias map reach their winter themes. getThemeById
 * falls back to defaultTheme when nothing matches. Everything is built once, when the Themes
 * object is first used.
 */
package app.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import com.gravitek.untime.R

/**
 * The catalogue below names AppTheme's title, dark, thematic and seasonal flags like this (always
 * as named arguments, so the order here differs from the constructor's and the two don't clash).
 */
private fun AppTheme(
    colors: ColorScheme,
    id: String,
    titleRes: Int,
    isDark: Boolean,
    isThematic: Boolean = false,
    isHoliday: Boolean = false,
    parentId: String? = null,
    emoji: String? = null,
    accentGradient: List<Color>? = null,
    effect: AppThemeEffect = AppThemeEffect.None,
): AppTheme = AppTheme(
    id = id, title = titleRes, dark = isDark, colors = colors, seasonal = isHoliday, thematic = isThematic,
    parentId = parentId, emoji = emoji, accentGradient = accentGradient, effect = effect,
)

/**
 * Kotlin sets up the properties of this object in declaration order the first time it is used. The
 * grouping lists near the end therefore read theme values that were already built above them. A
 * new theme belongs above those lists, and it must also be added to one of them, or no lookup can
 * return it.
 */
object Themes {
    // Public, because getThemeById returns it for a null id or an unmatched id. It is also the
    // first entry of lightThemes, and so of everyTheme. The scheme sets only the primary,
    // secondary, background and surface roles. lightColorScheme fills every other role, such as
    // primaryContainer, tertiary and error, from Material 3's baseline light values.
    val defaultTheme =
        AppTheme(
            id = "light",
            titleRes = R.string.theme_standard,
            isDark = false,
            colors = lightColorScheme(
                        primary = Color(0xFF0F4C9C),
                        onPrimary = Color.White,
                        secondary = Color(0xFF3C6AA6),
                        secondaryContainer = Color(0xFFD6E3F7),
                        onSecondaryContainer = Color(0xFF17222F),
                        background = Color(0xFFF5F8FD),
                        onBackground = Color(0xFF17222F),
                        surface = Color(0xFFFCFDFF),
                        onSurface = Color(0xFF17222F),
                        surfaceVariant = Color(0xFFE3EBF8),
                        onSurfaceVariant = Color(0xFF45566D),
                        outlineVariant = Color(0xFFC9D5E8),
                    )
        )

    // Private, so callers reach it only through lightThemes, everyTheme or getThemeById("mint").
    // It is not in allThemes, so standaloneThemes does not hold it, and
    // findStandaloneTheme("mint") returns null. Like defaultTheme, it gives onBackground,
    // onSurface and onSecondaryContainer one shared value.
    private val mintTheme =
        AppTheme(
            id = "mint",
            titleRes = R.string.theme_mint,
            isDark = false,
            colors = lightColorScheme(
                        primary = Color(0xFF0B6B5A),
                        onPrimary = Color.White,
                        secondary = Color(0xFF3F7F72),
                        secondaryContainer = Color(0xFFCFE8E1),
                        onSecondaryContainer = Color(0xFF14231F),
                        background = Color(0xFFF3F9F7),
                        onBackground = Color(0xFF14231F),
                        surface = Color(0xFFFAFEFD),
                        onSurface = Color(0xFF14231F),
                        surfaceVariant = Color(0xFFDDEEE9),
                        onSurfaceVariant = Color(0xFF3F5A53),
                        outlineVariant = Color(0xFFC3DAD3),
                    )
        )

    // Same structure as the other two plain light themes: twelve roles are set and the rest come
    // from the builder's defaults. isThematic and isHoliday are left at false and effect at None
    // by the factory. emoji, accentGradient and parentId stay null.
    private val sandTheme =
        AppTheme(
            id = "sand",
            titleRes = R.string.theme_sand,
            isDark = false,
            colors = lightColorScheme(
                        primary = Color(0xFF9A4F12),
                        onPrimary = Color.White,
                        secondary = Color(0xFF8A6A44),
                        secondaryContainer = Color(0xFFF0DCC0),
                        onSecondaryContainer = Color(0xFF2A2118),
                        background = Color(0xFFFAF6EF),
                        onBackground = Color(0xFF2A2118),
                        surface = Color(0xFFFFFCF7),
                        onSurface = Color(0xFF2A2118),
                        surfaceVariant = Color(0xFFEFE6D6),
                        onSurfaceVariant = Color(0xFF5B4C3A),
                        outlineVariant = Color(0xFFDCCFB8),
                    )
        )

    // First entry of darkThemes. isDark is true and the scheme comes from darkColorScheme. The
    // dark flag is a separate argument and is not read from the scheme, so the two have to be kept
    // in step by hand, as every theme here does. Roles left out take Material 3's baseline dark
    // values.
    private val midnightTheme =
        AppTheme(
            id = "midnight",
            titleRes = R.string.theme_midnight,
            isDark = true,
            colors = darkColorScheme(
                        primary = Color(0xFF8AB4FF),
                        onPrimary = Color(0xFF00285F),
                        secondary = Color(0xFF9DB8E8),
                        secondaryContainer = Color(0xFF2A3A5C),
                        onSecondaryContainer = Color(0xFFDBE6FF),
                        background = Color(0xFF0E1420),
                        onBackground = Color(0xFFE3E9F5),
                        surface = Color(0xFF151C2B),
                        onSurface = Color(0xFFE3E9F5),
                        surfaceVariant = Color(0xFF222C42),
                        onSurfaceVariant = Color(0xFFB7C3DA),
                        outlineVariant = Color(0xFF2F3B57),
                    )
        )

    // A plain dark theme with no thematic flags, emoji, accentGradient or parent. It is reached
    // only through darkThemes, everyTheme or getThemeById("graphite"), and
    // findStandaloneTheme("graphite") returns null.
    private val graphiteTheme =
        AppTheme(
            id = "graphite",
            titleRes = R.string.theme_graphite,
            isDark = true,
            colors = darkColorScheme(
                        primary = Color(0xFFA8C7FA),
                        onPrimary = Color(0xFF062E6F),
                        secondary = Color(0xFFB9C7E0),
                        secondaryContainer = Color(0xFF33405A),
                        onSecondaryContainer = Color(0xFFE0E8F8),
                        background = Color(0xFF131415),
                        onBackground = Color(0xFFE4E5E8),
                        surface = Color(0xFF1C1D1F),
                        onSurface = Color(0xFFE4E5E8),
                        surfaceVariant = Color(0xFF2B2D31),
                        onSurfaceVariant = Color(0xFFC2C5CC),
                        outlineVariant = Color(0xFF3A3C41),
                    )
        )

    // Lookups match on the id "dark", while the title shown comes from R.string.theme_sakura.
    // Renaming either one leaves the other unchanged, and stored selections depend only on the id.
    private val darkTheme =
        AppTheme(
            id = "dark",
            titleRes = R.string.theme_sakura,
            isDark = true,
            colors = darkColorScheme(
                        primary = Color(0xFFFFB1C8),
                        onPrimary = Color(0xFF5A0026),
                        secondary = Color(0xFFFFB1C8),
                        secondaryContainer = Color(0xFF5A3345),
                        onSecondaryContainer = Color(0xFFFFD9E4),
                        background = Color(0xFF181216),
                        onBackground = Color(0xFFF0DFE7),
                        surface = Color(0xFF211A1E),
                        onSurface = Color(0xFFF0DFE7),
                        surfaceVariant = Color(0xFF3E3037),
                        onSurfaceVariant = Color(0xFFE8BDCB),
                        outlineVariant = Color(0xFF54424B),
                    )
        )

    // One of only two themes with isHoliday set, which the factory passes on as seasonal;
    // newYearDay is the other. It has no parentId, so it heads a family whose only child is
    // newYearDay and it appears in standaloneThemes. The three accentGradient entries repeat its
    // primary, secondary and tertiary values in that order. The alias "newyear" resolves to
    // winter, not to this theme, so this theme is found only by "newyear_night".
    private val newYearNight =
        AppTheme(
            id = "newyear_night",
            titleRes = R.string.theme_new_year_night,
            isDark = true,
            colors = darkColorScheme(
                        primary = Color(0xFFF5D76E),
                        onPrimary = Color(0xFF1A1400),
                        primaryContainer = Color(0xFF4A3D10),
                        onPrimaryContainer = Color(0xFFFFEDB0),
                        secondary = Color(0xFFE8456B),
                        onSecondary = Color(0xFFFFFFFF),
                        secondaryContainer = Color(0xFF7A1530),
                        onSecondaryContainer = Color(0xFFFFDADF),
                        tertiary = Color(0xFF5DD8A5),
                        onTertiary = Color(0xFF00291A),
                        tertiaryContainer = Color(0xFF0F5A3D),
                        onTertiaryContainer = Color(0xFFB8F5D8),
                        background = Color(0xFF0A0912),
                        onBackground = Color(0xFFF0EAF8),
                        surface = Color(0xFF14121E),
                        onSurface = Color(0xFFF0EAF8),
                        surfaceVariant = Color(0xFF1F1C2C),
                        onSurfaceVariant = Color(0xFFB8B0C8),
                        error = Color(0xFFFF6B6B),
                        onError = Color(0xFF3D0000),
                        errorContainer = Color(0xFF7A0000),
                        onErrorContainer = Color(0xFFFFD6D6),
                        outlineVariant = Color(0xFF2E2A40),
                    ),
            isThematic = true,
            isHoliday = true,
            emoji = "🎆",
            accentGradient = listOf(
                        Color(0xFFF5D76E),
                        Color(0xFFE8456B),
                        Color(0xFF5DD8A5),
                    ),
            effect = AppThemeEffect.Sparkles,
        )

    // Its parentId is "newyear_night", so standaloneThemes leaves it out.
    // findStandaloneTheme("newyear_day") returns null, while getThemeById("newyear_day") returns
    // this theme. The arguments come in a different order from its siblings, which is harmless
    // because every argument is named. Like newYearNight, it is both thematic and holiday and uses
    // the Sparkles effect.
    private val newYearDay =
        AppTheme(
            id = "newyear_day",
            titleRes = R.string.theme_new_year_day,
            isDark = false,
            colors = lightColorScheme(
                        primary = Color(0xFFB81C34),
                        onPrimary = Color.White,
                        primaryContainer = Color(0xFFFFD9DE),
                        onPrimaryContainer = Color(0xFF40000D),
                        secondary = Color(0xFFB8860B),
                        onSecondary = Color.White,
                        secondaryContainer = Color(0xFFFFE8A8),
                        onSecondaryContainer = Color(0xFF3A2A00),
                        tertiary = Color(0xFF1F7A4A),
                        onTertiary = Color.White,
                        tertiaryContainer = Color(0xFFC8E8D0),
                        onTertiaryContainer = Color(0xFF0A3018),
                        background = Color(0xFFFFFBF5),
                        onBackground = Color(0xFF1F1A12),
                        surface = Color(0xFFFFFFFF),
                        onSurface = Color(0xFF1F1A12),
                        surfaceVariant = Color(0xFFF5ECDC),
                        onSurfaceVariant = Color(0xFF5D4D38),
                        outlineVariant = Color(0xFFE0D0B8),
                    ),
            emoji = "🎁",
            accentGradient = listOf(
                        Color(0xFFB81C34),
                        Color(0xFFB8860B),
                        Color(0xFF1F7A4A),
                    ),
            effect = AppThemeEffect.Sparkles,
            isThematic = true,
            isHoliday = true,
            parentId = "newyear_night",
        )

    // Sets container and tertiary roles the way the thematic themes do, but it is not thematic. It
    // sits in darkThemes, not allThemes, so standaloneThemes never holds it. It has no emoji or
    // gradient, and its effect stays None.
    private val crystalTheme =
        AppTheme(
            id = "crystal",
            titleRes = R.string.theme_crystal,
            isDark = true,
            colors = darkColorScheme(
                        primary = Color(0xFFB388FF),
                        onPrimary = Color(0xFF2A0060),
                        primaryContainer = Color(0xFF5A2A9A),
                        onPrimaryContainer = Color(0xFFE8D5FF),
                        secondary = Color(0xFF7CE8E0),
                        onSecondary = Color(0xFF003731),
                        secondaryContainer = Color(0xFF1A5A55),
                        onSecondaryContainer = Color(0xFFC4F5F0),
                        tertiary = Color(0xFFD8A8FF),
                        onTertiary = Color(0xFF3A0060),
                        tertiaryContainer = Color(0xFF5A208A),
                        onTertiaryContainer = Color(0xFFEEDDFF),
                        background = Color(0xFF191831),
                        onBackground = Color(0xFFE8E0F5),
                        surface = Color(0xFF1C1830),
                        onSurface = Color(0xFFE8E0F5),
                        surfaceVariant = Color(0xFF2A2342),
                        onSurfaceVariant = Color(0xFFC0B8D8),
                        outlineVariant = Color(0xFF3A3058),
                    ),
        )

    // Thematic but not a holiday theme. Effect is not passed, so it stays at the factory's None.
    // It is first in allThemes, so it comes first in standaloneThemes and follows the plain dark
    // themes in everyTheme. It sets the error roles itself rather than taking the builder's
    // defaults.
    private val halloweenTheme =
        AppTheme(
            id = "halloween",
            titleRes = R.string.theme_pumpkin,
            isDark = true,
            colors = darkColorScheme(
                        primary = Color(0xFFFF9A3A),
                        onPrimary = Color(0xFF2A0A00),
                        primaryContainer = Color(0xFF8A3A10),
                        onPrimaryContainer = Color(0xFFFFE0C4),
                        secondary = Color(0xFFC9A4FF),
                        onSecondary = Color(0xFF2E1065),
                        secondaryContainer = Color(0xFF5A2AA8),
                        onSecondaryContainer = Color(0xFFEEDDFF),
                        tertiary = Color(0xFF7BE89A),
                        onTertiary = Color(0xFF052E16),
                        tertiaryContainer = Color(0xFF1F6A3D),
                        onTertiaryContainer = Color(0xFFC8F5D8),
                        background = Color(0xFF1A1024),
                        onBackground = Color(0xFFF5E8D8),
                        surface = Color(0xFF251732),
                        onSurface = Color(0xFFF5E8D8),
                        surfaceVariant = Color(0xFF3A2848),
                        onSurfaceVariant = Color(0xFFD8C0DC),
                        error = Color(0xFFFF7B7B),
                        onError = Color(0xFF3D0000),
                        errorContainer = Color(0xFF8A1010),
                        onErrorContainer = Color(0xFFFFD6D6),
                        outlineVariant = Color(0xFF4A3458),
                    ),
            isThematic = true,
            emoji = "🎃",
            accentGradient = listOf(
                        Color(0xFFFF9A3A),
                        Color(0xFFC9A4FF),
                        Color(0xFF7BE89A),
                    ),
        )


    // Heads the winter family. winterLight, winterIce and winterAurora each name "winter" as their
    // parent. It is also the target of the "newyear" alias, so getThemeById("newyear") and
    // findStandaloneTheme("newyear") both return this theme. Its gradient lists its secondary,
    // primary and tertiary values in that order, which differs from the order of its siblings'
    // gradients.
    private val winter =
        AppTheme(
            id = "winter",
            titleRes = R.string.theme_winter,
            isDark = true,
            colors = darkColorScheme(
                        primary = Color(0xFFE8C46A),
                        onPrimary = Color(0xFF3A2A00),
                        primaryContainer = Color(0xFF5C4A10),
                        onPrimaryContainer = Color(0xFFFBE8A8),
                        secondary = Color(0xFFFF7B80),
                        onSecondary = Color(0xFF4A0006),
                        secondaryContainer = Color(0xFF7A1520),
                        onSecondaryContainer = Color(0xFFFFDAD9),
                        tertiary = Color(0xFF9BD8FF),
                        onTertiary = Color(0xFF00344F),
                        tertiaryContainer = Color(0xFF0F4A6B),
                        onTertiaryContainer = Color(0xFFD0EEFF),
                        background = Color(0xFF0B0D14),
                        onBackground = Color(0xFFEEF1F7),
                        surface = Color(0xFF141720),
                        onSurface = Color(0xFFEEF1F7),
                        surfaceVariant = Color(0xFF1F2432),
                        onSurfaceVariant = Color(0xFFB6BCCB),
                        outlineVariant = Color(0xFF2C3244),
                    ),
            isThematic = true,
            emoji = "🎄",
            accentGradient = listOf(
                        Color(0xFFFF7B80),
                        Color(0xFFE8C46A),
                        Color(0xFF9BD8FF),
                    ),
            effect = AppThemeEffect.Snow,
        )

    // Light child of winter, built with lightColorScheme and isDark false, even though its parent
    // is dark. The alias "newyear_light" resolves here. Because it has a parent,
    // findStandaloneTheme returns null for both "winter_light" and "newyear_light".
    private val winterLight =
        AppTheme(
            id = "winter_light",
            titleRes = R.string.theme_winter_light,
            isDark = false,
            colors = lightColorScheme(
                        primary = Color(0xFFC0293F),
                        onPrimary = Color.White,
                        primaryContainer = Color(0xFFFFDAD9),
                        onPrimaryContainer = Color(0xFF4A0006),
                        secondary = Color(0xFFA8781F),
                        onSecondary = Color.White,
                        secondaryContainer = Color(0xFFFBE8A8),
                        onSecondaryContainer = Color(0xFF3A2A00),
                        tertiary = Color(0xFF2C7AB8),
                        onTertiary = Color.White,
                        tertiaryContainer = Color(0xFFD0EEFF),
                        onTertiaryContainer = Color(0xFF00344F),
                        background = Color(0xFFF7F9FC),
                        onBackground = Color(0xFF1A1D24),
                        surface = Color(0xFFFFFFFF),
                        onSurface = Color(0xFF1A1D24),
                        surfaceVariant = Color(0xFFE5EAF3),
                        onSurfaceVariant = Color(0xFF4A5262),
                        outlineVariant = Color(0xFFCFD6E2),
                    ),
            isThematic = true,
            parentId = "winter",
            emoji = "❄️",
            accentGradient = listOf(
                        Color(0xFFC0293F),
                        Color(0xFFA8781F),
                        Color(0xFF2C7AB8),
                    ),
            effect = AppThemeEffect.Snow,
        )

    // For example, resolveAlias("newyear_ice") gives "winter_ice", so getThemeById("newyear_ice")
    // returns this theme. findStandaloneTheme("newyear_ice") returns null, because the theme has a
    // parent. The gradient repeats the primary, secondary and tertiary values.
    private val winterIce =
        AppTheme(
            id = "winter_ice",
            titleRes = R.string.theme_winter_ice,
            isDark = true,
            colors = darkColorScheme(
                        primary = Color(0xFF7FD4FF),
                        onPrimary = Color(0xFF00293D),
                        primaryContainer = Color(0xFF0E4A68),
                        onPrimaryContainer = Color(0xFFCDEEFF),
                        secondary = Color(0xFFC5D3E6),
                        onSecondary = Color(0xFF1A2634),
                        secondaryContainer = Color(0xFF2A3A4F),
                        onSecondaryContainer = Color(0xFFDBE6F5),
                        tertiary = Color(0xFF7EFFC4),
                        onTertiary = Color(0xFF00291A),
                        tertiaryContainer = Color(0xFF0A4A30),
                        onTertiaryContainer = Color(0xFFC4FFDD),
                        background = Color(0xFF050A12),
                        onBackground = Color(0xFFE8F0F8),
                        surface = Color(0xFF0C1420),
                        onSurface = Color(0xFFE8F0F8),
                        surfaceVariant = Color(0xFF162130),
                        onSurfaceVariant = Color(0xFFB0BCCB),
                        outlineVariant = Color(0xFF24324A),
                    ),
            isThematic = true,
            parentId = "winter",
            emoji = "🧊",
            accentGradient = listOf(
                        Color(0xFF7FD4FF),
                        Color(0xFFC5D3E6),
                        Color(0xFF7EFFC4),
                    ),
            effect = AppThemeEffect.Snow,
        )

    // The only winter child whose effect is None; it is passed explicitly here, although None is
    // also the factory default. The other winter themes use Snow. The effect is set per theme and
    // is not taken from the parent. The alias "newyear_aurora" resolves to this theme's id.
    private val winterAurora =
        AppTheme(
            id = "winter_aurora",
            titleRes = R.string.theme_winter_aurora,
            isDark = true,
            colors = darkColorScheme(
                        primary = Color(0xFFFF8BC7),
                        onPrimary = Color(0xFF4A0030),
                        primaryContainer = Color(0xFF7A1450),
                        onPrimaryContainer = Color(0xFFFFD7EA),
                        secondary = Color(0xFF7EFFD0),
                        onSecondary = Color(0xFF003D24),
                        secondaryContainer = Color(0xFF0F5A3A),
                        onSecondaryContainer = Color(0xFFC4FFE0),
                        tertiary = Color(0xFFB18CFF),
                        onTertiary = Color(0xFF2D0060),
                        tertiaryContainer = Color(0xFF4A1F8A),
                        onTertiaryContainer = Color(0xFFE6D8FF),
                        background = Color(0xFF0A0812),
                        onBackground = Color(0xFFEEE8F5),
                        surface = Color(0xFF120E1C),
                        onSurface = Color(0xFFEEE8F5),
                        surfaceVariant = Color(0xFF1D1729),
                        onSurfaceVariant = Color(0xFFB8B0C7),
                        outlineVariant = Color(0xFF2C2540),
                    ),
            isThematic = true,
            parentId = "winter",
            emoji = "✨",
            accentGradient = listOf(
                        Color(0xFFFF8BC7),
                        Color(0xFF7EFFD0),
                        Color(0xFFB18CFF),
                    ),
            effect = AppThemeEffect.None,
        )

    // Heads the spring family, whose children are springBloom, springRain and springMeadow, all
    // with Petals. Unlike most thematic themes, its accentGradient does not repeat colours from
    // its own scheme. The gradient is a separate list, and changing the scheme does not change it.
    private val spring =
        AppTheme(
            id = "spring",
            titleRes = R.string.theme_spring,
            isDark = false,
            colors = lightColorScheme(
                        primary = Color(0xFF2F8F4A),
                        onPrimary = Color.White,
                        primaryContainer = Color(0xFFC8F0C8),
                        onPrimaryContainer = Color(0xFF06210C),
                        secondary = Color(0xFFD9568A),
                        onSecondary = Color.White,
                        secondaryContainer = Color(0xFFFFD9E6),
                        onSecondaryContainer = Color(0xFF3A0018),
                        tertiary = Color(0xFF3C7FC4),
                        onTertiary = Color.White,
                        tertiaryContainer = Color(0xFFD0E6FF),
                        onTertiaryContainer = Color(0xFF00203F),
                        background = Color(0xFFF4FAF2),
                        onBackground = Color(0xFF16241A),
                        surface = Color(0xFFFFFFFF),
                        onSurface = Color(0xFF16241A),
                        surfaceVariant = Color(0xFFE2EFE0),
                        onSurfaceVariant = Color(0xFF47583F),
                        outlineVariant = Color(0xFFC8DCC6),
                    ),
            isThematic = true,
            emoji = "🌸",
            accentGradient = listOf(
                        Color(0xFFF7B8CF),
                        Color(0xFF8FD89A),
                        Color(0xFFA8D8FF),
                    ),
            effect = AppThemeEffect.Petals,
        )

    // Light child of spring, excluded from standaloneThemes by its parentId. Its gradient entries
    // are chosen on their own: the second repeats primaryContainer and the third repeats tertiary.
    private val springBloom =
        AppTheme(
            id = "spring_bloom",
            titleRes = R.string.theme_spring_bloom,
            isDark = false,
            colors = lightColorScheme(
                        primary = Color(0xFFC1417A),
                        onPrimary = Color.White,
                        primaryContainer = Color(0xFFFFD0E2),
                        onPrimaryContainer = Color(0xFF3A0020),
                        secondary = Color(0xFF4A8A3A),
                        onSecondary = Color.White,
                        secondaryContainer = Color(0xFFD0ECC8),
                        onSecondaryContainer = Color(0xFF0A2010),
                        tertiary = Color(0xFF8A5CC0),
                        onTertiary = Color.White,
                        tertiaryContainer = Color(0xFFE6D5FF),
                        onTertiaryContainer = Color(0xFF22005A),
                        background = Color(0xFFFFF4F8),
                        onBackground = Color(0xFF2A1820),
                        surface = Color(0xFFFFFAFC),
                        onSurface = Color(0xFF2A1820),
                        surfaceVariant = Color(0xFFF3DDE6),
                        onSurfaceVariant = Color(0xFF5A4550),
                        outlineVariant = Color(0xFFE0C8D4),
                    ),
            isThematic = true,
            parentId = "spring",
            emoji = "🌷",
            accentGradient = listOf(
                        Color(0xFFE68CB4),
                        Color(0xFFFFD0E2),
                        Color(0xFF8A5CC0),
                    ),
            effect = AppThemeEffect.Petals,
        )

    // A dark child under a light parent. Families mix light and dark freely, because each theme
    // carries its own isDark flag and colour builder. It keeps the parent's Petals effect, which
    // is passed explicitly here.
    private val springRain =
        AppTheme(
            id = "spring_rain",
            titleRes = R.string.theme_spring_rain,
            isDark = true,
            colors = darkColorScheme(
                        primary = Color(0xFF8FD8A8),
                        onPrimary = Color(0xFF00391C),
                        primaryContainer = Color(0xFF0E5A30),
                        onPrimaryContainer = Color(0xFFC4FFD8),
                        secondary = Color(0xFF9BC4E0),
                        onSecondary = Color(0xFF0F2A40),
                        secondaryContainer = Color(0xFF2A4256),
                        onSecondaryContainer = Color(0xFFD0E6F5),
                        tertiary = Color(0xFFE0A0BC),
                        onTertiary = Color(0xFF3D0A20),
                        tertiaryContainer = Color(0xFF5A1F3A),
                        onTertiaryContainer = Color(0xFFFFD6E4),
                        background = Color(0xFF0B1116),
                        onBackground = Color(0xFFDFE8EE),
                        surface = Color(0xFF131C22),
                        onSurface = Color(0xFFDFE8EE),
                        surfaceVariant = Color(0xFF1E2A32),
                        onSurfaceVariant = Color(0xFFAFBCC6),
                        outlineVariant = Color(0xFF2A3843),
                    ),
            isThematic = true,
            parentId = "spring",
            emoji = "🌧️",
            accentGradient = listOf(
                        Color(0xFF8FD8A8),
                        Color(0xFF9BC4E0),
                        Color(0xFFE0A0BC),
                    ),
            effect = AppThemeEffect.Petals,
        )

    // Sets onSecondary to the same value as onSecondaryContainer rather than white, unlike the
    // other light themes here that set onSecondary. Otherwise it follows the pattern of the spring
    // children: thematic, parent "spring", effect Petals.
    private val springMeadow =
        AppTheme(
            id = "spring_meadow",
            titleRes = R.string.theme_spring_meadow,
            isDark = false,
            colors = lightColorScheme(
                        primary = Color(0xFF3C7D2C),
                        onPrimary = Color.White,
                        primaryContainer = Color(0xFFC8E8B8),
                        onPrimaryContainer = Color(0xFF0A2010),
                        secondary = Color(0xFFD6A92A),
                        onSecondary = Color(0xFF3A2A00),
                        secondaryContainer = Color(0xFFF8E6A8),
                        onSecondaryContainer = Color(0xFF3A2A00),
                        tertiary = Color(0xFF3F86C9),
                        onTertiary = Color.White,
                        tertiaryContainer = Color(0xFFD0E6FF),
                        onTertiaryContainer = Color(0xFF00203F),
                        background = Color(0xFFF8FBE8),
                        onBackground = Color(0xFF1F2410),
                        surface = Color(0xFFFFFEF5),
                        onSurface = Color(0xFF1F2410),
                        surfaceVariant = Color(0xFFE8EED0),
                        onSurfaceVariant = Color(0xFF4A5330),
                        outlineVariant = Color(0xFFD0DAB8),
                    ),
            isThematic = true,
            parentId = "spring",
            emoji = "🌿",
            accentGradient = listOf(
                        Color(0xFFD6A92A),
                        Color(0xFF8FD89A),
                        Color(0xFFA8D8FF),
                    ),
            effect = AppThemeEffect.Petals,
        )

    // Heads the summer family, whose children are summerBeach and summerNight. Its effect is
    // SunMotes. Its gradient is a separate set of colours rather than copies of the scheme roles.
    private val summer =
        AppTheme(
            id = "summer",
            titleRes = R.string.theme_summer,
            isDark = false,
            colors = lightColorScheme(
                        primary = Color(0xFFB8860B),
                        onPrimary = Color.White,
                        primaryContainer = Color(0xFFFFE8A0),
                        onPrimaryContainer = Color(0xFF3A2A00),
                        secondary = Color(0xFFD97706),
                        onSecondary = Color.White,
                        secondaryContainer = Color(0xFFFFDCB0),
                        onSecondaryContainer = Color(0xFF4A1A00),
                        tertiary = Color(0xFF9A7500),
                        onTertiary = Color.White,
                        tertiaryContainer = Color(0xFFF8E0A0),
                        onTertiaryContainer = Color(0xFF2A2000),
                        background = Color(0xFFFFF8E0),
                        onBackground = Color(0xFF2A2210),
                        surface = Color(0xFFFFFDF3),
                        onSurface = Color(0xFF2A2210),
                        surfaceVariant = Color(0xFFF5E8C0),
                        onSurfaceVariant = Color(0xFF5A4A28),
                        outlineVariant = Color(0xFFE0D0A0),
                    ),
            isThematic = true,
            emoji = "☀️",
            accentGradient = listOf(
                        Color(0xFFFFC857),
                        Color(0xFFFFE08A),
                        Color(0xFFE8A01A),
                    ),
            effect = AppThemeEffect.SunMotes,
        )

    // Light child of summer with the same SunMotes effect as its parent. It is reached by
    // getThemeById("summer_beach"), while findStandaloneTheme returns null for it.
    private val summerBeach =
        AppTheme(
            id = "summer_beach",
            titleRes = R.string.theme_summer_beach,
            isDark = false,
            colors = lightColorScheme(
                        primary = Color(0xFF1A7A8C),
                        onPrimary = Color.White,
                        primaryContainer = Color(0xFFB8E0E8),
                        onPrimaryContainer = Color(0xFF00303A),
                        secondary = Color(0xFFD97A2A),
                        onSecondary = Color.White,
                        secondaryContainer = Color(0xFFFFD9B8),
                        onSecondaryContainer = Color(0xFF4A1A00),
                        tertiary = Color(0xFF4A8A3A),
                        onTertiary = Color.White,
                        tertiaryContainer = Color(0xFFD0ECC8),
                        onTertiaryContainer = Color(0xFF0A2010),
                        background = Color(0xFFFFF9EC),
                        onBackground = Color(0xFF2A2418),
                        surface = Color(0xFFFFFDF7),
                        onSurface = Color(0xFF2A2418),
                        surfaceVariant = Color(0xFFF5E8D0),
                        onSurfaceVariant = Color(0xFF5A4A30),
                        outlineVariant = Color(0xFFE0D0B0),
                    ),
            isThematic = true,
            parentId = "summer",
            emoji = "🏖️",
            accentGradient = listOf(
                        Color(0xFF1A9CA8),
                        Color(0xFFE8B878),
                        Color(0xFFFF7043),
                    ),
            effect = AppThemeEffect.SunMotes,
        )

    // Dark child of summer that uses Sparkles instead of its parent's SunMotes, which shows again
    // that effects are not inherited through parentId. Its gradient repeats its primary, secondary
    // and tertiary values.
    private val summerNight =
        AppTheme(
            id = "summer_night",
            titleRes = R.string.theme_summer_night,
            isDark = true,
            colors = darkColorScheme(
                        primary = Color(0xFF9BD8FF),
                        onPrimary = Color(0xFF00344F),
                        primaryContainer = Color(0xFF0F4A6B),
                        onPrimaryContainer = Color(0xFFD0EEFF),
                        secondary = Color(0xFFFFC857),
                        onSecondary = Color(0xFF3A2A00),
                        secondaryContainer = Color(0xFF5C4A10),
                        onSecondaryContainer = Color(0xFFFBE8A8),
                        tertiary = Color(0xFFB18CFF),
                        onTertiary = Color(0xFF2D0060),
                        tertiaryContainer = Color(0xFF4A1F8A),
                        onTertiaryContainer = Color(0xFFE6D8FF),
                        background = Color(0xFF0A0E1A),
                        onBackground = Color(0xFFE8EEF8),
                        surface = Color(0xFF131A2A),
                        onSurface = Color(0xFFE8EEF8),
                        surfaceVariant = Color(0xFF1E283A),
                        onSurfaceVariant = Color(0xFFB0BCCB),
                        outlineVariant = Color(0xFF2C3850),
                    ),
            isThematic = true,
            parentId = "summer",
            emoji = "🌙",
            accentGradient = listOf(
                        Color(0xFF9BD8FF),
                        Color(0xFFFFC857),
                        Color(0xFFB18CFF),
                    ),
            effect = AppThemeEffect.Sparkles,
        )

    // Heads the autumn family: autumnLight, autumnFog and autumnHarvest. All four use the Leaves
    // effect. The head itself is dark, and two of its children are light.
    private val autumn =
        AppTheme(
            id = "autumn",
            titleRes = R.string.theme_autumn,
            isDark = true,
            colors = darkColorScheme(
                        primary = Color(0xFFE8A13A),
                        onPrimary = Color(0xFF3A2000),
                        primaryContainer = Color(0xFF5C3A10),
                        onPrimaryContainer = Color(0xFFFBE0A8),
                        secondary = Color(0xFFD4544A),
                        onSecondary = Color(0xFF4A0006),
                        secondaryContainer = Color(0xFF7A2020),
                        onSecondaryContainer = Color(0xFFFFD8D5),
                        tertiary = Color(0xFF9AB050),
                        onTertiary = Color(0xFF1F2A00),
                        tertiaryContainer = Color(0xFF3A4A14),
                        onTertiaryContainer = Color(0xFFDFF0A8),
                        background = Color(0xFF17100B),
                        onBackground = Color(0xFFF0E4D8),
                        surface = Color(0xFF211813),
                        onSurface = Color(0xFFF0E4D8),
                        surfaceVariant = Color(0xFF2E231B),
                        onSurfaceVariant = Color(0xFFC4B0A0),
                        outlineVariant = Color(0xFF3D2F24),
                    ),
            isThematic = true,
            emoji = "🍂",
            accentGradient = listOf(
                        Color(0xFFE8A13A),
                        Color(0xFFD4544A),
                        Color(0xFF9AB050),
                    ),
            effect = AppThemeEffect.Leaves,
        )

    // Light child of autumn. The first two gradient entries repeat its primary and secondary
    // values. The third is a separate colour, not its tertiary.
    private val autumnLight =
        AppTheme(
            id = "autumn_light",
            titleRes = R.string.theme_autumn_light,
            isDark = false,
            colors = lightColorScheme(
                        primary = Color(0xFFB3561A),
                        onPrimary = Color.White,
                        primaryContainer = Color(0xFFFFDCC0),
                        onPrimaryContainer = Color(0xFF3A1400),
                        secondary = Color(0xFFB8302A),
                        onSecondary = Color.White,
                        secondaryContainer = Color(0xFFFFDAD8),
                        onSecondaryContainer = Color(0xFF3A0006),
                        tertiary = Color(0xFF7A6A1A),
                        onTertiary = Color.White,
                        tertiaryContainer = Color(0xFFF8E8A8),
                        onTertiaryContainer = Color(0xFF2A2400),
                        background = Color(0xFFFBF4E8),
                        onBackground = Color(0xFF2A1D10),
                        surface = Color(0xFFFFFCF5),
                        onSurface = Color(0xFF2A1D10),
                        surfaceVariant = Color(0xFFF0E0C8),
                        onSurfaceVariant = Color(0xFF5A4A35),
                        outlineVariant = Color(0xFFDCC8A8),
                    ),
            isThematic = true,
            parentId = "autumn",
            emoji = "🍁",
            accentGradient = listOf(
                        Color(0xFFB3561A),
                        Color(0xFFB8302A),
                        Color(0xFF8A7A1F),
                    ),
            effect = AppThemeEffect.Leaves,
        )

    // Dark child of autumn. Its gradient repeats primary, secondary and tertiary in order.
    // findStandaloneTheme("autumn_fog") returns null because of the parentId.
    private val autumnFog =
        AppTheme(
            id = "autumn_fog",
            titleRes = R.string.theme_autumn_fog,
            isDark = true,
            colors = darkColorScheme(
                        primary = Color(0xFFD9B46A),
                        onPrimary = Color(0xFF3A2A00),
                        primaryContainer = Color(0xFF4A3A10),
                        onPrimaryContainer = Color(0xFFF5DCA0),
                        secondary = Color(0xFF9FA8B6),
                        onSecondary = Color(0xFF1A2028),
                        secondaryContainer = Color(0xFF2F3944),
                        onSecondaryContainer = Color(0xFFDCE4EE),
                        tertiary = Color(0xFFC08A8A),
                        onTertiary = Color(0xFF3A1820),
                        tertiaryContainer = Color(0xFF5A2A30),
                        onTertiaryContainer = Color(0xFFFFD8D8),
                        background = Color(0xFF14161A),
                        onBackground = Color(0xFFE3E5E8),
                        surface = Color(0xFF1D2026),
                        onSurface = Color(0xFFE3E5E8),
                        surfaceVariant = Color(0xFF2A2E36),
                        onSurfaceVariant = Color(0xFFC2C6CC),
                        outlineVariant = Color(0xFF3D424A),
                    ),
            isThematic = true,
            parentId = "autumn",
            emoji = "🌫️",
            accentGradient = listOf(
                        Color(0xFFD9B46A),
                        Color(0xFF9FA8B6),
                        Color(0xFFC08A8A),
                    ),
            effect = AppThemeEffect.Leaves,
        )

    // Last entry of allThemes, and so the last theme in everyTheme. Light child of autumn with the
    // Leaves effect.
    private val autumnHarvest =
        AppTheme(
            id = "autumn_harvest",
            titleRes = R.string.theme_autumn_harvest,
            isDark = false,
            colors = lightColorScheme(
                        primary = Color(0xFFD97706),
                        onPrimary = Color.White,
                        primaryContainer = Color(0xFFFFE0B8),
                        onPrimaryContainer = Color(0xFF3A1A00),
                        secondary = Color(0xFF4A6B2A),
                        onSecondary = Color.White,
                        secondaryContainer = Color(0xFFD8E8C0),
                        onSecondaryContainer = Color(0xFF102000),
                        tertiary = Color(0xFFB8991A),
                        onTertiary = Color.White,
                        tertiaryContainer = Color(0xFFF8E0A0),
                        onTertiaryContainer = Color(0xFF2A2000),
                        background = Color(0xFFFDF6E3),
                        onBackground = Color(0xFF2A2010),
                        surface = Color(0xFFFFFDF3),
                        onSurface = Color(0xFF2A2010),
                        surfaceVariant = Color(0xFFF0E4C8),
                        onSurfaceVariant = Color(0xFF5A4A30),
                        outlineVariant = Color(0xFFDCCFB0),
                    ),
            isThematic = true,
            parentId = "autumn",
            emoji = "🌾",
            accentGradient = listOf(
                        Color(0xFFD97706),
                        Color(0xFF4A6B2A),
                        Color(0xFFB8991A),
                    ),
            effect = AppThemeEffect.Leaves,
        )

    // Three plain light themes, with defaultTheme first. None of them is in allThemes, so neither
    // standaloneThemes nor findStandaloneTheme ever returns one of them.
    val lightThemes: List<AppTheme> = listOf(defaultTheme, mintTheme, sandTheme)

    // Four plain dark themes. crystalTheme belongs here even though it sets more colour roles.
    // Like lightThemes, this list feeds only everyTheme and callers, not standaloneThemes.
    val darkThemes: List<AppTheme> =
        listOf(midnightTheme, graphiteTheme, darkTheme, crystalTheme)

    // The 18 thematic themes, parents and children together. A theme declared above but left out
    // of this list and the two before it can never be found by getThemeById. Their order here sets
    // their order in standaloneThemes and in the tail of everyTheme.
    private val allThemes =
        listOf(
            halloweenTheme,
            newYearNight,
            newYearDay,
            winter,
            winterLight,
            winterIce,
            winterAurora,
            spring,
            springBloom,
            springRain,
            springMeadow,
            summer,
            summerBeach,
            summerNight,
            autumn,
            autumnLight,
            autumnFog,
            autumnHarvest,
        )

    // Computed once from allThemes. With the themes shown it holds six entries, in this order:
    // halloween, newyear_night, winter, spring, summer and autumn. Plain light and dark themes
    // never appear here, because they are not in allThemes.
    val standaloneThemes: List<AppTheme> = allThemes.filter { it.parentId == null }

    // 25 themes in order: the 3 light ones, then the 4 dark ones, then the 18 thematic ones. A
    // find over this list returns the first match, so if an id appeared twice, the earlier group
    // would win.
    val everyTheme: List<AppTheme> = lightThemes + darkThemes + allThemes

    // Alternate theme ids and the ids they stand for. An aliased id matches
    // nothing in [everyTheme], so [getThemeById] would otherwise fall back to
    // the default theme.
    private val aliases: Map<String, String> =
        mapOf(
            "newyear" to "winter",
            "newyear_light" to "winter_light",
            "newyear_ice" to "winter_ice",
            "newyear_aurora" to "winter_aurora",
        )

    // Never returns null. For example, a null id resolves to null, which no theme id equals, so
    // the result is defaultTheme. "newyear" resolves to "winter" and returns winter, and an
    // unknown id such as "x" also returns defaultTheme. resolveAlias runs inside the predicate,
    // once for each theme checked until one matches. An alias is resolved one step only, so its
    // target is not looked up in the map again.
    fun getThemeById(id: String?): AppTheme {
        return everyTheme.find { it.id == resolveAlias(id) } ?: defaultTheme
    }

    // Resolves a possibly-aliased id to the canonical theme id (e.g. "newyear_ice" → "winter_ice"); null stays null.
    fun resolveAlias(id: String?): String? = if (id == null) null else aliases[id] ?: id

    // Looks up a theme that has no parent theme (parentId == null).
    fun findStandaloneTheme(id: String): AppTheme? =
        standaloneThemes.find { it.id == resolveAlias(id) }
}
