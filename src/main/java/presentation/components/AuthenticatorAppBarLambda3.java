/*
 * A single shared two-argument function, stored as lambda3 and handed by
 * AuthenticatorAppBarLambda4 as the sixth argument of w_2.a. Its body makes one x_2.b call. The
 * first argument of that call comes from D.a_2.a applied to C.a_2.a.a(), and the call also
 * receives the same l_2 object and the constant ints 48 and 12.
 */
package presentation.components;

import F.x_2;

import H.l_2;

import L6.p_2;

import M6.o_2;

import z6.z_2;

/* compiled from: AuthenticatorAppBar.kt */
final class AuthenticatorAppBarLambda3 extends o_2 implements p_2 {
    public static final AuthenticatorAppBarLambda3 INSTANCE = new AuthenticatorAppBarLambda3();

    AuthenticatorAppBarLambda3() {
        super(2);
    }

    @Override
    public Object l(Object obj, Object obj2) {
        invoke((l_2) obj, ((Number) obj2).intValue());
        return z_2.a;
    }

    public final void invoke(l_2 rememberComposableLambda, int i) {
        if ((i & 11) == 2 && rememberComposableLambda.t()) {
            rememberComposableLambda.z();
            return;
        }
        if (H.o_2.G()) {
            H.o_2.S(-174652036, i, -1, "com.talvatix.android.sdk.core.presentation.components.ComposableSingletons$AuthenticatorAppBarKt.lambda-3.<anonymous> (AuthenticatorAppBar.kt:58)");
        }
        x_2.b(D.a_2.a(C.a_2.a.a()), null, null, 0L, rememberComposableLambda, 48, 12);
        if (H.o_2.G()) {
            H.o_2.R();
        }
    }
}
