package app.iter;

import app.settings.ScheduleUiKt;

/**
 * Abstract base with no members of its own. Subclasses get their behaviour from ScheduleUiKt.
 */
public abstract class BaseEntry extends ScheduleUiKt {
    public BaseEntry() {
    }
}
