package app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import app.ui.effects.FlowLambda;

/**
 * Pointer input handler whose behavior is chosen by $kind. $arg1 and $arg2 are untyped and cast
 * per kind inside invoke. The caller must pass the types that kind expects, or a
 * ClassCastException is thrown when the handler first runs.
 */
public final class PointerInputLambda implements PointerInputEventHandler {
    public final Object $arg1;
    public final Object $arg2;
    public final int $kind;

    public PointerInputLambda(int i, Object obj, Object obj2) {
        this.$kind = i;
        switch (i) {
            case 0:
                this.$arg1 = obj;
                this.$arg2 = obj2;
                return;
            case 1:
                this.$arg1 = obj;
                this.$arg2 = obj2;
                return;
            case 2:
                this.$arg1 = obj;
                this.$arg2 = obj2;
                return;
            case 3:
                this.$arg1 = obj;
                this.$arg2 = obj2;
                return;
            default:
                this.$arg1 = obj;
                this.$arg2 = obj2;
                return;
        }
    }

    @Override
    public Object invoke(k1.w_2 pointerInputScope, ma.c_2 continuation) {
        switch (this.$kind) {
            case 0:
                Object invokeSuspend;
                k1.w_2 pointerInputScope2 = pointerInputScope;
                invokeSuspend = v.p1_2.d(pointerInputScope2, new v.j2_2(new BlockLambda((MutableState) this.$arg1, (MutableState) this.$arg2), null), continuation);
                // Each branch hands COROUTINE_SUSPENDED back unchanged so the calling coroutine
                // can resume later. Any other result is replaced by ia.p_2.a.
                if (invokeSuspend == na.a_2.COROUTINE_SUSPENDED) {
                    return invokeSuspend;
                }
                return ia.p_2.a;
            case 1:
                Object invokeSuspend2;
                k1.w_2 pointerInputScope3 = pointerInputScope;
                invokeSuspend2 = v.i2_2.e(pointerInputScope3, null, new FlowLambda(14, (MutableState) this.$arg1, (wa.c_2) this.$arg2), continuation, 7);
                if (invokeSuspend2 == na.a_2.COROUTINE_SUSPENDED) {
                    return invokeSuspend2;
                }
                return ia.p_2.a;
            case 2:
                Object invokeSuspend3;
                k1.w_2 pointerInputScope4 = pointerInputScope;
                invokeSuspend3 = gb.z_2.h(new UploadAttachmentBlock(pointerInputScope4, (h0.p1_2) this.$arg1, (l0.k1_2) this.$arg2, null), continuation);
                if (invokeSuspend3 == na.a_2.COROUTINE_SUSPENDED) {
                    return invokeSuspend3;
                }
                return ia.p_2.a;
            case 3:
                Object invokeSuspend4;
                k1.w_2 pointerInputScope5 = pointerInputScope;
                // Kind 3 reads the view configuration from the scope on each invoke rather than
                // capturing it at construction.
                r1.x2_2 viewConfiguration = q1.f_2.v((k1.j0_2) pointerInputScope5).H;
                invokeSuspend4 = v.p1_2.d(pointerInputScope5, new d0.h_2((l0.m_2) this.$arg1, new c0.e1_2(viewConfiguration), (h0.p1_2) this.$arg2, null), continuation);
                if (invokeSuspend4 == na.a_2.COROUTINE_SUSPENDED) {
                    return invokeSuspend4;
                }
                return ia.p_2.a;
            default:
                Object invokeSuspend5;
                k1.w_2 pointerInputScope6 = pointerInputScope;
                // Kind 4 and any value not listed above take this branch.
                invokeSuspend5 = v.p1_2.d(pointerInputScope6, new h0.j1_2((l0.s0_2) this.$arg1, (l0.y_2) this.$arg2, null, 1), continuation);
                if (invokeSuspend5 == na.a_2.COROUTINE_SUSPENDED) {
                    return invokeSuspend5;
                }
                return ia.p_2.a;
        }
    }
}
