/*
 * Renders the next button's label: ButtonContent passes the captured label to T_2.b with a
 * modifier built from G0.h_2.n(6) and a cached SemanticsLambda, and e casts the three Object
 * arguments that L6.q_2 supplies.
 */
package app.onboarding;

import F.A_2;
import F.T_2;

import u0.G_2;

import v.C_2;

import z6.z_2;

final class ButtonLambda extends M6.o_2 implements L6.q_2 {
    final String $label;

    ButtonLambda(String label) {
        super(3);
        this.$label = label;
    }

    public final void ButtonContent(C_2 button, H.l_2 composer, int changed) {
        // 81 keeps bits 0, 4 and 6, so composer.z() runs only when those bits read 16 and
        // composer.t() is true; if bit 0 is set, the body always runs.
        if ((changed & 81) != 16 || !composer.t()) {
            if (H.o_2.G()) {
                H.o_2.S(-670850857, changed, -1, "com.example.android.sdk.onboarding.RestorePreconditionsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RestorePreconditionsScreen.kt:82)");
            }
            G_2 labelStyle = A_2.a.c(composer, A_2.b).b();
            String label = this.$label;
            androidx.compose.ui.d_2 paddedModifier = androidx.compose.foundation.layout.h_2.g(androidx.compose.ui.d_2.a_5, G0.h_2.n(6));
            composer.f(1157296644);
            boolean labelChanged = composer.Q(label);
            Object semantics = composer.g();
            // The SemanticsLambda is rebuilt and stored through composer.H only when
            // composer.Q(label) is true or composer.g() returns H.l_2.a.a(); otherwise the stored
            // instance is reused for the same label.
            if (labelChanged || semantics == H.l_2.a.a()) {
                semantics = new SemanticsLambda(label);
                composer.H(semantics);
            }
            composer.M();
            T_2.b(label, s0.l_2.d(paddedModifier, false, (L6.l_2) semantics, 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelStyle, composer, 0, 0, 65532);
            if (H.o_2.G()) H.o_2.R();
        } else {
            composer.z();
        }
    }

    @Override // L6.q_2
    public Object e(Object buttonScope, Object composerArg, Object changedArg) {
        ButtonContent((C_2) buttonScope, (H.l_2) composerArg, ((Number) changedArg).intValue());
        return z_2.a;
    }
}
