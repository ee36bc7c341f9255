/*
 * A single shared two-argument function, stored as lambda4, which AuthenticatorAppBarLambda5
 * passes as the third argument of AuthenticatorAppBar. Its body makes one w_2.a call with
 * AuthenticatorAppBarLambda4Action first and lambda3 sixth. Running it therefore links the empty
 * click action and the x_2.b body of lambda3.
 */
package presentation.components;

import F.w_2;

import H.l_2;

import L6.p_2;

import M6.o_2;

import z6.z_2;

/* compiled from: AuthenticatorAppBar.kt */
final class AuthenticatorAppBarLambda4 extends o_2 implements p_2 {
    public static final AuthenticatorAppBarLambda4 INSTANCE = new AuthenticatorAppBarLambda4();

    AuthenticatorAppBarLambda4() {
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
            H.o_2.S(1149486649, i, -1, "com.talvatix.android.sdk.core.presentation.components.ComposableSingletons$AuthenticatorAppBarKt.lambda-4.<anonymous> (AuthenticatorAppBar.kt:57)");
        }
        // lambda3 is read from the holder's static field on every run rather than stored in this
        // class, so reassigning that field changes what this call receives.
        w_2.a(AuthenticatorAppBarLambda4Action.INSTANCE, null, false, null, null, AuthenticatorAppBarSingletons.INSTANCE.getLambda3(), rememberComposableLambda, 196614, 30);
        if (H.o_2.G()) {
            H.o_2.R();
        }
    }
}
