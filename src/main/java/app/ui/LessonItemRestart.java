/*
 * Holds the arguments of one LessonItem call, namely the lesson, five boolean flags and its click
 * callback, so the recompose scope can call MessageBubble.LessonItem again with the same values.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.components.MessageBubble;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import z9.Lesson;

/**
 * This lambda re-runs LessonItem with the arguments captured at creation whenever its scope is
 * recomposed.
 */
public final class LessonItemRestart implements Function2 {
    public final Lesson item;
    public final boolean isSelected;
    public final boolean isEnabled;
    public final boolean isExpanded;
    public final boolean isChecked;
    public final boolean isVisible;
    public final Function0 onClick;
    /**
     * The change flags of the original call. Invoke derives the restart's flags from these, not
     * from its second argument.
     */
    public final int changedFlags;

    public LessonItemRestart(Lesson lesson, boolean isSelected, boolean isEnabled, boolean isExpanded, boolean isChecked, boolean isVisible, Function0 onClick, int changedFlags) {
        this.item = lesson;
        this.isSelected = isSelected;
        this.isEnabled = isEnabled;
        this.isExpanded = isExpanded;
        this.isChecked = isChecked;
        this.isVisible = isVisible;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The composer to emit into is the first argument; the second is unboxed, but its value is
        // not passed on.
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Setting bit 0 forces LessonItem to recompose instead of skipping. updateChangedFlags
        // normalises the remaining bits for reuse.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MessageBubble.LessonItem(this.item, this.isSelected, this.isEnabled, this.isExpanded, this.isChecked, this.isVisible, this.onClick, composer, updatedFlags);
        // The Unit result satisfies Function2's Object return type.
        return Unit.INSTANCE;
    }
}
