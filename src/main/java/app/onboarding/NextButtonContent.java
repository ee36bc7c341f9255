/*
 * Draws the label inside the next button by calling T_2.b with the label, the theme's b() style
 * and a modifier from h_2.g with G0.h_2.n(6) plus a ButtonTextSemantics built from the same
 * string; e unboxes its three arguments and calls Content.
 */
package app.onboarding;

import F.A_2;
import F.T_2;

import u0.G_2;

import v.C_2;

import z6.z_2;

final class NextButtonContent extends M6.o_2 implements L6.q_2 {
    final String $text;

    NextButtonContent(String text) {
        super(3);
        $text = text;
    }

    public final void Content(C_2 $this$TextButton, H.l_2 composer, int changed) {
        M6.n_2.h($this$TextButton, "$this$TextButton");
        // Only values of changed with the 16 bit set and the 1 and 64 bits clear pass this mask,
        // e.g. 16 gives 16; if composer.t() also returns true, composer.z() is called and Content
        // returns without drawing.
        if ((changed & 81) == 16 && composer.t()) {
            composer.z();
            return;
        }
        if (H.o_2.G()) {
            H.o_2.S(913296390, changed, -1, "com.talvatix.android.sdk.onboarding.PermissionSetupScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PermissionSetupScreen.kt:200)");
        }
        G_2 style = A_2.a.c(composer, A_2.b).b();
        androidx.compose.ui.d_2 paddedModifier = androidx.compose.foundation.layout.h_2.g(androidx.compose.ui.d_2.a_5,
                G0.h_2.n(6));
        String label = $text;
        // The ButtonTextSemantics from composer.g() is reused unless composer.Q(label) returns
        // true or it equals H.l_2.a.a(); only then is a new one built and passed to composer.H.
        composer.f(1157296644);
        boolean labelChanged = composer.Q(label);
        Object semantics = composer.g();
        if (labelChanged || semantics == H.l_2.a.a()) {
            semantics = new ButtonTextSemantics(label);
            composer.H(semantics);
        }
        composer.M();
        androidx.compose.ui.d_2 semanticsModifier = s0.l_2.d(paddedModifier, false, (L6.l_2) semantics, 1, null);
        T_2.b($text, semanticsModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65532);
        if (H.o_2.G()) {
            H.o_2.R();
        }
    }

    @Override
    public Object e(Object first, Object second, Object third) {
        Content((C_2) first, (H.l_2) second, ((Number) third).intValue());
        return z_2.a;
    }
}
