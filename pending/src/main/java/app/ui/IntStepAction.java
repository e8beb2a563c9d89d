package app.ui;

/**
 * Runs $action.a(0), then reports a step to $onChange: -1 for kinds 0 and 2, and +1 for kind 1 and
 * any other kind.
 */
public final class IntStepAction implements wa.a_2 {
    public final g1.a_2 $action;
    public final wa.c_2 $onChange;
    public final int $kind;

    public IntStepAction(g1.a_2 action, wa.c_2 onChange, int i) {
        this.$kind = i;
        switch (i) {
            case 0:
                this.$action = action;
                this.$onChange = onChange;
                return;
            case 1:
                this.$action = action;
                this.$onChange = onChange;
                return;
            case 2:
                this.$action = action;
                this.$onChange = onChange;
                return;
            default:
                this.$action = action;
                this.$onChange = onChange;
                return;
        }
    }

    @Override
    public Object invoke() {
        // $action.a always runs before the step is reported. The step is passed as a boxed
        // Integer.
        switch (this.$kind) {
            case 0:
                this.$action.a(0);
                this.$onChange.invoke(-1);
                return ia.p_2.a;
            case 1:
                this.$action.a(0);
                this.$onChange.invoke(1);
                return ia.p_2.a;
            case 2:
                this.$action.a(0);
                this.$onChange.invoke(-1);
                return ia.p_2.a;
            default:
                this.$action.a(0);
                this.$onChange.invoke(1);
                return ia.p_2.a;
        }
    }
}
