/*
 * A single shared two-argument function that AuthenticatorAppBarSingletons wraps as lambda1 under
 * key 575831804. l unboxes the int and calls invoke. invoke either calls z() and returns early,
 * or, when G() is true, wraps an empty body in S and R.
 */
package presentation.components;

import H.l_2;

import L6.p_2;

import M6.o_2;

import z6.z_2;

/* compiled from: AuthenticatorAppBar.kt */
final class AuthenticatorAppBarLambda1 extends o_2 implements p_2 {
    public static final AuthenticatorAppBarLambda1 INSTANCE = new AuthenticatorAppBarLambda1();

    AuthenticatorAppBarLambda1() {
        super(2);
    }

    @Override
    public Object l(Object obj, Object obj2) {
        invoke((l_2) obj, ((Number) obj2).intValue());
        return z_2.a;
    }

    public final void invoke(l_2 rememberComposableLambda, int i) {
        // Both conditions must hold for the early return: the masked bits must equal 2 and t()
        // must return true.
        if ((i & 11) == 2 && rememberComposableLambda.t()) {
            rememberComposableLambda.z();
            return;
        }
        if (H.o_2.G()) {
            H.o_2.S(575831804, i, -1, "com.talvatix.android.sdk.core.presentation.components.ComposableSingletons$AuthenticatorAppBarKt.lambda-1.<anonymous> (AuthenticatorAppBar.kt:27)");
        }
        if (H.o_2.G()) {
            H.o_2.R();
        }
    }
}
