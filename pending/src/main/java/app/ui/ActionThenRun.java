package app.ui;

/**
 * Runs $action.a with a code picked by $kind, then invokes $next. Kinds 1, 2 and 3 pass 0. Kind 0,
 * kinds 4 to 13 and any other value pass 9.
 */
public final class ActionThenRun implements wa.a_2 {
    public final g1.a_2 $action;
    public final wa.a_2 $next;
    public final int $kind;

    /**
     * Every kind stores the same two fields, including values outside 0 to 13. The constructor
     * accepts any int, and only invoke depends on it.
     */
    public ActionThenRun(g1.a_2 action, wa.a_2 next, int i) {
        this.$kind = i;
        switch (i) {
            case 0:
                this.$action = action;
                this.$next = next;
                return;
            case 1:
                this.$action = action;
                this.$next = next;
                return;
            case 2:
                this.$action = action;
                this.$next = next;
                return;
            case 3:
                this.$action = action;
                this.$next = next;
                return;
            case 4:
                this.$action = action;
                this.$next = next;
                return;
            case 5:
                this.$action = action;
                this.$next = next;
                return;
            case 6:
                this.$action = action;
                this.$next = next;
                return;
            case 7:
                this.$action = action;
                this.$next = next;
                return;
            case 8:
                this.$action = action;
                this.$next = next;
                return;
            case 9:
                this.$action = action;
                this.$next = next;
                return;
            case 10:
                this.$action = action;
                this.$next = next;
                return;
            case 11:
                this.$action = action;
                this.$next = next;
                return;
            case 12:
                this.$action = action;
                this.$next = next;
                return;
            case 13:
                this.$action = action;
                this.$next = next;
                return;
            default:
                this.$action = action;
                this.$next = next;
                return;
        }
    }

    @Override
    public Object invoke() {
        // $action.a always runs before $next.invoke, so if a throws, next is not run. The default
        // passes 9, so a new kind that needs a different code needs its own case here.
        switch (this.$kind) {
            case 0:
                this.$action.a(9);
                this.$next.invoke();
                return ia.p_2.a;
            case 1:
                this.$action.a(0);
                this.$next.invoke();
                return ia.p_2.a;
            case 2:
                this.$action.a(0);
                this.$next.invoke();
                return ia.p_2.a;
            case 3:
                this.$action.a(0);
                this.$next.invoke();
                return ia.p_2.a;
            case 4:
                this.$action.a(9);
                this.$next.invoke();
                return ia.p_2.a;
            case 5:
                this.$action.a(9);
                this.$next.invoke();
                return ia.p_2.a;
            case 6:
                this.$action.a(9);
                this.$next.invoke();
                return ia.p_2.a;
            case 7:
                this.$action.a(9);
                this.$next.invoke();
                return ia.p_2.a;
            case 8:
                this.$action.a(9);
                this.$next.invoke();
                return ia.p_2.a;
            case 9:
                this.$action.a(9);
                this.$next.invoke();
                return ia.p_2.a;
            case 10:
                this.$action.a(9);
                this.$next.invoke();
                return ia.p_2.a;
            case 11:
                this.$action.a(9);
                this.$next.invoke();
                return ia.p_2.a;
            case 12:
                this.$action.a(9);
                this.$next.invoke();
                return ia.p_2.a;
            case 13:
                this.$action.a(9);
                this.$next.invoke();
                return ia.p_2.a;
            default:
                this.$action.a(9);
                this.$next.invoke();
                return ia.p_2.a;
        }
    }
}
