package app.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import z9.Lesson;

/**
 * kind 0 pushes the lesson's professor page onto the page stack, and any other kind its audience.
 * key must be a LessonInfo or the cast throws.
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
                Lesson lesson = ((LessonInfo) this.key).getLesson();
                HomeScreenKt.pushOverlay(this.state, new Professor(lesson.getProfId(), lesson.getProf()));
                break;
            default:
                Lesson lesson2 = ((LessonInfo) this.key).getLesson();
                HomeScreenKt.pushOverlay(this.state, new Audience(lesson2.getAudId(), lesson2.getAud()));
                break;
        }
        return Unit.INSTANCE;
    }
}
