/*
 * Holds one label and, when invoked with an s0.u_2 receiver, passes receiver and label to s_2.q;
 * NextButtonContent keeps one per label and hands it to s0.l_2.d.
 */
package app.onboarding;

import s0.s_2;
import s0.u_2;

import z6.z_2;

final class ButtonTextSemantics extends M6.o_2 implements L6.l_2 {
    final String $text;

    ButtonTextSemantics(String text) {
        super(1);
        $text = text;
    }

    public final void applySemantics(u_2 $this$semantics) {
        M6.n_2.h($this$semantics, "$this$semantics");
        s_2.q($this$semantics, $text);
    }

    @Override
    public Object invoke(Object receiver) {
        applySemantics((u_2) receiver);
        return z_2.a;
    }
}
