package app.ui;

import androidx.compose.runtime.MutableState;

import ia.Unit;
import wa.Function0;
import z9.Lesson;

/**
 * kind 0 removes the lesson's professor from state, and any other kind removes its audience. key
 * must be a LessonEntry or the cast throws.
 */
public final class StateUpdater implements Function0 {

    public final int kind;

    public final LessonKey key;

    public final MutableState state;

    public StateUpdater(LessonKey lessonKey, MutableState mutableState, int kind) {
        this.kind = kind;
        this.key = lessonKey;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Lesson lesson = ((LessonEntry) this.key).lesson;
                HomeScreenKt.removeItem(this.state, new Professor(lesson.profId, lesson.prof));
                break;
            default:
                Lesson lesson2 = ((LessonEntry) this.key).lesson;
                HomeScreenKt.removeItem(this.state, new Audience(lesson2.audId, lesson2.aud));
                break;
        }
        return Unit.INSTANCE;
    }
}
