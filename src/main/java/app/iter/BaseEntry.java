package app.iter;

import app.settings.ScheduleUiKt;

/**
 * Abstract base with no members of its own. ScheduleUiKt is a final facade class, so subclasses call its static functions.
 */
public abstract class BaseEntry {
    public BaseEntry() {
    }
}
