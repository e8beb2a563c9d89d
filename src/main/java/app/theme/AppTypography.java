/*
 * Builds, once in the static initializer, a Material 3 Typography whose fifteen text styles are
 * the library defaults with only the font family replaced. The new family is made of four Ubuntu
 * font resources. A no-argument Typography supplies the defaults, and each style goes through
 * TextStyleData.copy. The results are passed back in the constructor's display, headline, title,
 * body, label order.
 */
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

public abstract class AppTypography {
    /**
     * Set once during class initialization and shared by every reader.
     */
    public static final Typography typography;

    /**
     * TextStyle.copy in its default-mask call form, as the copies below call it: they clear only mask
     * bit 5 (fontFamily), so the family is replaced and the other arguments are the defaults.
     */
    private static final class TextStyleData {
        /**
         * Only mask bit 5 and fontFamily affect the result. The color, size, weight, spacing, line
         * height and alignment arguments are ignored, and a set bit 5 returns the style unchanged.
         */
        static TextStyle copy(TextStyle style, long color, long fontSize, FontWeight fontWeight, FontFamily fontFamily,
                long letterSpacing, long lineHeight, Object textAlign, int mask) {
            return (mask & (1 << 5)) == 0 ? TextStyles.withFontFamily(style, fontFamily) : style;
        }
    }

    static {
        // Each resource is tied to one weight: regular to normal, then medium, light and bold.
        // Compose chooses among these four faces when another weight is requested.
        FontFamily fontFamily = FontFamilyKt.FontFamily(Arrays.asList(new Font[]{
            AppHelpers.resourceFont(R.font.ubuntu_regular, FontWeight.Companion.getNormal()),
            AppHelpers.resourceFont(R.font.ubuntu_medium, FontWeight.Companion.getMedium()),
            AppHelpers.resourceFont(R.font.ubuntu_light, FontWeight.Companion.getLight()),
            AppHelpers.resourceFont(R.font.ubuntu_bold, FontWeight.Companion.getBold())
        }));

        // A Typography built with no arguments supplies the baseline styles that the copies start
        // from.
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

        // Arguments must follow the Typography constructor's parameter order, since swapping two
        // lines would silently give one role another role's sizes. Every call passes the same
        // mask, which has bit 5 clear.
        typography = new Typography(
            TextStyleData.copy(displayLarge, 0L, 0L, null, fontFamily, 0L, 0L, null, 16777183),
            TextStyleData.copy(displayMedium, 0L, 0L, null, fontFamily, 0L, 0L, null, 16777183),
            TextStyleData.copy(displaySmall, 0L, 0L, null, fontFamily, 0L, 0L, null, 16777183),
            TextStyleData.copy(headlineLarge, 0L, 0L, null, fontFamily, 0L, 0L, null, 16777183),
            TextStyleData.copy(headlineMedium, 0L, 0L, null, fontFamily, 0L, 0L, null, 16777183),
            TextStyleData.copy(headlineSmall, 0L, 0L, null, fontFamily, 0L, 0L, null, 16777183),
            TextStyleData.copy(titleLarge, 0L, 0L, null, fontFamily, 0L, 0L, null, 16777183),
            TextStyleData.copy(titleMedium, 0L, 0L, null, fontFamily, 0L, 0L, null, 16777183),
            TextStyleData.copy(titleSmall, 0L, 0L, null, fontFamily, 0L, 0L, null, 16777183),
            TextStyleData.copy(bodyLarge, 0L, 0L, null, fontFamily, 0L, 0L, null, 16777183),
            TextStyleData.copy(bodyMedium, 0L, 0L, null, fontFamily, 0L, 0L, null, 16777183),
            TextStyleData.copy(bodySmall, 0L, 0L, null, fontFamily, 0L, 0L, null, 16777183),
            TextStyleData.copy(labelLarge, 0L, 0L, null, fontFamily, 0L, 0L, null, 16777183),
            TextStyleData.copy(labelMedium, 0L, 0L, null, fontFamily, 0L, 0L, null, 16777183),
            TextStyleData.copy(labelSmall, 0L, 0L, null, fontFamily, 0L, 0L, null, 16777183)
        );
    }
}
