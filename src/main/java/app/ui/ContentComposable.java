/*
 * Replays one of four composables that each take a single content object, choosing by classId and
 * casting the stored content to the type that target expects. Id 0 expects a Context for
 * AppContent, 1 a FaqItem for FaqRow and 2 a NewsItem for NewsCard. Any other id expects a
 * WelcomeFeature for featureContent.
 */
package app.ui;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.executor.AppUiHelpers;
import app.support.NewsItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentComposable implements Function2 {
    /**
     * Typed as Object so one class serves all four targets. The creator must pair each classId
     * with matching content, because a mismatch shows up only as a ClassCastException when invoke
     * runs, not at construction.
     */
    public final Object content;
    public final int classId;
    public final int changed;

    public ContentComposable(int changed, int classId, Object content) {
        this.classId = classId;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        switch (this.classId) {
            case 0:
                Context context = (Context) this.content;
                ((Number) changedArg).intValue();
                AppUiHelpers.AppContent(context, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 1:
                FaqItem faqItem = (FaqItem) this.content;
                ((Number) changedArg).intValue();
                FaqScreenKt.FaqRow(faqItem, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            case 2:
                NewsItem newsItem = (NewsItem) this.content;
                ((Number) changedArg).intValue();
                AppUiHelpers.NewsCard(newsItem, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                WelcomeFeature welcomeFeature = (WelcomeFeature) this.content;
                ((Number) changedArg).intValue();
                WelcomeScreenKt.featureContent(welcomeFeature, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
