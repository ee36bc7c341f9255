/*
 * Applies the captured label to a u_2 receiver through s_2.q. invoke casts its one argument, and
 * ButtonLambda keeps one instance per distinct label.
 */
package app.onboarding;

import s0.s_2;
import s0.u_2;

import z6.z_2;

final class SemanticsLambda extends M6.o_2 implements L6.l_2 {
    final String $label;

    @Override
    public Object invoke(Object receiver) {
        applyLabel((u_2) receiver);
        return z_2.a;
    }

    public final void applyLabel(u_2 semantics) {
        s_2.q(semantics, this.$label);
    }

    SemanticsLambda(String label) {
        super(1);
        this.$label = label;
    }
}
