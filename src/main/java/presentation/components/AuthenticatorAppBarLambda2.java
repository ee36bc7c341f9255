/*
 * A single shared three-argument function, stored as lambda2 in AuthenticatorAppBarSingletons. Its
 * e method casts the arguments to a C_2 receiver, an l_2 and an int, then calls invoke. invoke
 * passes the receiver to n_2.h first, then either calls z() or wraps an empty body in S and R.
 */
package presentation.components;

import H.l_2;

import L6.q_2;

import M6.n_2;
import M6.o_2;

import v.C_2;

import z6.z_2;

/* compiled from: AuthenticatorAppBar.kt */
final class AuthenticatorAppBarLambda2 extends o_2 implements q_2 {
    public static final AuthenticatorAppBarLambda2 INSTANCE = new AuthenticatorAppBarLambda2();

    AuthenticatorAppBarLambda2() {
        super(3);
    }

    @Override
    public Object e(Object obj, Object obj2, Object obj3) {
        invoke((C_2) obj, (l_2) obj2, ((Number) obj3).intValue());
        return z_2.a;
    }

    public final void invoke(C_2 scope, l_2 composer, int i) {
        n_2.h(scope, "$this$null");
        // The mask here is 81, where the two-argument lambdas use 11, and the early return needs
        // the result 16 as well as t() returning true.
        if ((i & 81) == 16 && composer.t()) {
            composer.z();
            return;
        }
        if (H.o_2.G()) {
            H.o_2.S(2120405978, i, -1, "com.talvatix.android.sdk.core.presentation.components.ComposableSingletons$AuthenticatorAppBarKt.lambda-2.<anonymous> (AuthenticatorAppBar.kt:28)");
        }
        if (H.o_2.G()) {
            H.o_2.R();
        }
    }
}
