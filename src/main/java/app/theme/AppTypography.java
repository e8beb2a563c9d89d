package app.theme;

import androidx.compose.ui.text.TextStyle;

import com.gravitek.untime.R;

import app.helpers.AppHelpers;

import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontFamilyKt;
import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.material3.Typography;

import java.util.Arrays;

import app.compose.TextStyles;

/**
 * Holds the app-wide type scale, which is built once when the class is initialized.
 */
public abstract class AppTypography {
    public static final Typography typography;

    static {
        // The four weights of one typeface are grouped into a single family, and each font
        // resource is paired with its weight value.
        FontFamily fontFamily = FontFamilyKt.FontFamily(Arrays.asList(new Font[]{
            AppHelpers.resourceFont(R.font.ubuntu_regular, FontWeight.Companion.getNormal()),
            AppHelpers.resourceFont(R.font.ubuntu_medium, FontWeight.Companion.getMedium()),
            AppHelpers.resourceFont(R.font.ubuntu_light, FontWeight.Companion.getLight()),
            AppHelpers.resourceFont(R.font.ubuntu_bold, FontWeight.Companion.getBold())
        }));

        Typography defaults = new Typography();
        TextStyle displayLarge = defaults.getDisplayLarge();
        TextStyle displayMedium = defaults.getDisplayMedium();
        TextStyle displaySmall = defaults.getDisplaySmall();
        TextStyle headlineLarge = defaults.getHeadlineLarge();
        TextStyle headlineMedium = defaults.getHeadlineMedium();
        TextStyle headlineSmall = defaults.getHeadlineSmall();
        TextStyle titleLarge = defaults.getTitleLarge();
        TextStyle titleMedium = defaults.getTitleMedium();
        TextStyle titleSmall = defaults.getTitleSmall();

        TextStyle bodyLarge = defaults.getBodyLarge();
        TextStyle bodyMedium = defaults.getBodyMedium();
        TextStyle bodySmall = defaults.getBodySmall();
        TextStyle labelLarge = defaults.getLabelLarge();
        TextStyle labelMedium = defaults.getLabelMedium();
        TextStyle labelSmall = defaults.getLabelSmall();

        // The arguments are positional, so swapping two lines puts a style in the wrong slot. All
        // fifteen copies pass the same fontFamily. Only the source style differs between them, so
        // changing one call without the
        // others makes that style inconsistent with the rest.
        typography = new Typography(
            TextStyles.withFontFamily(displayLarge, fontFamily),
            TextStyles.withFontFamily(displayMedium, fontFamily),
            TextStyles.withFontFamily(displaySmall, fontFamily),
            TextStyles.withFontFamily(headlineLarge, fontFamily),
            TextStyles.withFontFamily(headlineMedium, fontFamily),
            TextStyles.withFontFamily(headlineSmall, fontFamily),
            TextStyles.withFontFamily(titleLarge, fontFamily),
            TextStyles.withFontFamily(titleMedium, fontFamily),
            TextStyles.withFontFamily(titleSmall, fontFamily),
            TextStyles.withFontFamily(bodyLarge, fontFamily),
            TextStyles.withFontFamily(bodyMedium, fontFamily),
            TextStyles.withFontFamily(bodySmall, fontFamily),
            TextStyles.withFontFamily(labelLarge, fontFamily),
            TextStyles.withFontFamily(labelMedium, fontFamily),
            TextStyles.withFontFamily(labelSmall, fontFamily)
        );
    }
}
