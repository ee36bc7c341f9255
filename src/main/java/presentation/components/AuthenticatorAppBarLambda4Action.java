/*
 * A single shared zero-argument function that AuthenticatorAppBarLambda4 passes first to w_2.a.
 * invoke calls onClick and returns z_2.a.
 */
package presentation.components;

import M6.o_2;

import z6.z_2;

/* compiled from: AuthenticatorAppBar.kt */
final class AuthenticatorAppBarLambda4Action extends o_2 implements L6.a_2 {
    public static final AuthenticatorAppBarLambda4Action INSTANCE = new AuthenticatorAppBarLambda4Action();

    AuthenticatorAppBarLambda4Action() {
        super(0);
    }

    @Override
    public Object invoke() {
        onClick();
        return z_2.a;
    }

    // The button's click does nothing.
    public final void onClick() {
    }
}
