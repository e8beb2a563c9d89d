package app.theme;

import app.text.TextStyleData;

import com.gravitek.untime.R;

import app.helpers.AppHelpers;

import app.font.FontEntry;
import app.font.FontFamilyList;
import app.font.FontWeightValues;

import app.ui.compose.TypeScale;

import app.collections.ArrayUtils;

import app.tokens.TypeScaleTokens;

/**
 * Holds the app-wide type scale, which is built once when the class is initialized.
 */
public abstract class AppTypography {
    public static final TypeScale typography;

    static {
        // The four weights of one typeface are grouped into a single family, and each font
        // resource is paired with its weight value.
        FontFamilyList fontFamily = new FontFamilyList(ArrayUtils.asList(new FontEntry[]{
            AppHelpers.createLayoutFactory(R.font.ubuntu_regular, FontWeightValues.REGULAR),
            AppHelpers.createLayoutFactory(R.font.ubuntu_medium, FontWeightValues.MEDIUM),
            AppHelpers.createLayoutFactory(R.font.ubuntu_light, FontWeightValues.LIGHT),
            AppHelpers.createLayoutFactory(R.font.ubuntu_bold, FontWeightValues.BOLD)
        }));

        TextStyleData displayLarge = TypeScaleTokens.displayLarge;
        TextStyleData displayMedium = TypeScaleTokens.displayMedium;
        TextStyleData displaySmall = TypeScaleTokens.displaySmall;
        TextStyleData headlineLarge = TypeScaleTokens.headlineLarge;
        TextStyleData headlineMedium = TypeScaleTokens.headlineMedium;
        TextStyleData headlineSmall = TypeScaleTokens.headlineSmall;
        TextStyleData titleLarge = TypeScaleTokens.titleLarge;
        TextStyleData titleMedium = TypeScaleTokens.titleMedium;
        TextStyleData titleSmall = TypeScaleTokens.titleSmall;

        TextStyleData bodyLarge = TypeScaleTokens.bodyLarge;
        TextStyleData bodyMedium = TypeScaleTokens.bodyMedium;
        TextStyleData bodySmall = TypeScaleTokens.bodySmall;
        TextStyleData labelLarge = TypeScaleTokens.labelLarge;
        TextStyleData labelMedium = TypeScaleTokens.labelMedium;
        TextStyleData labelSmall = TypeScaleTokens.labelSmall;

        // The arguments are positional, so swapping two lines puts a style in the wrong slot. All
        // fifteen copies pass identical extra arguments, including fontFamily and the trailing
        // 16777183. Only the source token differs between them, so changing one call without the
        // others makes that style inconsistent with the rest.
        typography = new TypeScale(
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
