/*
 * Captures every argument of SupportScreens.newTicketForm so Compose can re-run the form later
 * with only a composer. invoke forwards fourteen values in constructor order: subject and
 * description texts with their change callbacks, the attachment flag and its callback, then
 * category with its callback and label map. Next come onPriorityChange, the submit and cancel
 * callbacks, the sending flag and the attachment list. The first flags word gets bit 0 set before
 * updateChangedFlags; the second passes through updateChangedFlags as is.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

public final class ParamsComposable implements Function2 {
    public final List attachments;
    public final String category;
    public final Map categoryLabels;
    public final String description;
    public final boolean hasAttachment;
    public final boolean isSending;
    public final Function1 onAttachmentChange;
    public final Function1 onCategoryChange;
    public final Function1 onDescriptionChange;
    public final Function1 onPriorityChange;
    public final Function1 onSubjectChange;
    public final Function0 onSubmit;
    public final String subject;

    /**
     * Five parameters are Function1, three are String and two are Function0, so call sites must
     * keep this exact order; the compiler would accept a swap between parameters of the same type.
     */
    public ParamsComposable(String subject, Function1 onSubjectChange, String description, Function1 onDescriptionChange, boolean hasAttachment, Function1 onAttachmentChange, String category, Function1 onCategoryChange, Map categoryLabels, Function1 onPriorityChange, Function0 onSubmit, Function0 onCancel, boolean isSending, List attachments, int changed, int changed1) {
        this.subject = subject;
        this.onSubjectChange = onSubjectChange;
        this.description = description;
        this.onDescriptionChange = onDescriptionChange;
        this.hasAttachment = hasAttachment;
        this.onAttachmentChange = onAttachmentChange;
        this.category = category;
        this.onCategoryChange = onCategoryChange;
        this.categoryLabels = categoryLabels;
        this.onPriorityChange = onPriorityChange;
        this.onSubmit = onSubmit;
        this.onCancel = onCancel;
        this.isSending = isSending;
        this.attachments = attachments;
        this.changed = changed;
        this.changed1 = changed1;
    }

    public final Function0 onCancel;
    public final int changed;
    public final int changed1;

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        ((Number) changedArg).intValue();
        // Bit 0 is added only to the first flags word; the second goes through updateChangedFlags
        // without it.
        SupportScreens.newTicketForm(this.subject, this.onSubjectChange, this.description, this.onDescriptionChange, this.hasAttachment, this.onAttachmentChange, this.category, this.onCategoryChange, this.categoryLabels, this.onPriorityChange, this.onSubmit, this.onCancel, this.isSending, this.attachments, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.changed1));
        return Unit.INSTANCE;
    }
}
