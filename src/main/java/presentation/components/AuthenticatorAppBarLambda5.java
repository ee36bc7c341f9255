/*
 * A single shared two-argument function, stored as lambda5. Its body calls AuthenticatorAppBar
 * with the fixed title "My Titulo", a Modifier from k_2.g started on Modifier.Companion, lambda4
 * as the third argument, null as the fourth, and the ints 438 and 8. This makes it the top of the
 * chain lambda5 → lambda4 → lambda3.
 */
package presentation.components;

import androidx.compose.foundation.layout.k_2;

import androidx.compose.ui.Modifier;

import H.l_2;

import L6.p_2;

import M6.o_2;

import z6.z_2;

/* compiled from: AuthenticatorAppBar.kt */
final class AuthenticatorAppBarLambda5 extends o_2 implements p_2 {
    public static final AuthenticatorAppBarLambda5 INSTANCE = new AuthenticatorAppBarLambda5();

    AuthenticatorAppBarLambda5() {
        super(2);
    }

    @Override
    public Object l(Object obj, Object obj2) {
        invoke((l_2) obj, ((Number) obj2).intValue());
        return z_2.a;
    }

    public final void invoke(l_2 rememberComposableLambda, int i) {
        // As in the other bodies, an early return through z() needs (i & 11) == 2 and t() to be
        // true.
        if ((i & 11) == 2 && rememberComposableLambda.t()) {
            rememberComposableLambda.z();
            return;
        }
        if (H.o_2.G()) {
            H.o_2.S(-1365018207, i, -1, "com.talvatix.android.sdk.core.presentation.components.ComposableSingletons$AuthenticatorAppBarKt.lambda-5.<anonymous> (AuthenticatorAppBar.kt:53)");
        }
        AuthenticatorAppBarKt.AuthenticatorAppBar("My Titulo", k_2.g(Modifier.Companion, 0.0f, 1, null), AuthenticatorAppBarSingletons.INSTANCE.getLambda4(), null, rememberComposableLambda, 438, 8);
        if (H.o_2.G()) {
            H.o_2.R();
        }
    }
}
