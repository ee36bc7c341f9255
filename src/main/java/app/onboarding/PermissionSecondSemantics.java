/*
 * Holds the location button title and, when invoked with an s0.u_2 receiver, passes receiver and
 * title to s_2.q; PermissionSetupContent keeps one per title for that button's modifier.
 */
package app.onboarding;

import s0.s_2;
import s0.u_2;

import z6.z_2;

final class PermissionSecondSemantics extends M6.o_2 implements L6.l_2 {
    final String $text;

    PermissionSecondSemantics(String text) {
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
