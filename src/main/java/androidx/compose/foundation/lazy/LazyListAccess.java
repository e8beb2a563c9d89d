/*
 * Creates lazy list building blocks outside a composable. newItemProvider calls the provider
 * constructor directly, while newMeasurePolicy loads a nested class by name and passes its
 * arguments by position. The item provider feeds the measure policy through the itemProvider
 * function.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.layout.LazyLayoutKeyIndexMap;
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasurePolicy;
import androidx.compose.foundation.lazy.layout.StickyItemsPlacement;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.graphics.GraphicsContext;

import java.lang.reflect.Constructor;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds foundation's file-private lazy list pieces for AppHelpers.LazyList: the item provider,
 * and (by reflection) the measure policy rememberLazyListMeasurePolicy creates for a vertical,
 * non-reversed list with no beyond-bounds items.
 */
public final class LazyListAccess {
    /**
     * A binary class name with $ separators, as Class.forName requires; if no class has this name,
     * forName throws and the caller gets an IllegalStateException.
     */
    private static final String MEASURE_POLICY = "androidx.compose.foundation.lazy.LazyListKt$rememberLazyListMeasurePolicy$1$1";

    private LazyListAccess() {
    }

    public static LazyListItemProvider newItemProvider(LazyListState state, LazyListIntervalContent intervalContent,
            LazyItemScopeImpl itemScope, LazyLayoutKeyIndexMap keyIndexMap) {
        return new LazyListItemProviderImpl(state, intervalContent, itemScope, keyIndexMap);
    }

    public static LazyLayoutMeasurePolicy newMeasurePolicy(LazyListState state, PaddingValues contentPadding,
            Function0<? extends LazyListItemProvider> itemProvider, Arrangement.Vertical verticalArrangement,
            CoroutineScope coroutineScope, GraphicsContext graphicsContext, StickyItemsPlacement stickyItems,
            Alignment.Horizontal horizontalAlignment) {
        try {
            // Takes the first declared constructor, so the arguments below must match its
            // parameters exactly in count, order and type.
            Constructor<?> constructor = Class.forName(MEASURE_POLICY).getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            // A wrong argument count or type makes newInstance throw IllegalArgumentException,
            // which is not a ReflectiveOperationException and so passes the catch below unwrapped.
            return (LazyLayoutMeasurePolicy) constructor.newInstance(state, true, contentPadding, false, itemProvider,
                    verticalArrangement, null, 0, coroutineScope, graphicsContext, stickyItems, horizontalAlignment, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
