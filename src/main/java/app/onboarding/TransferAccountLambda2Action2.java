/*
 * Zero-argument callback that TransferAccountLambda2 passes as the third argument to
 * Breadcrumbs.Prompt. invoke runs the empty action and returns z_2.a.
 */
package app.onboarding;

import M6.o_2;
import L6.a_2;
import z6.z_2;

/* compiled from: TransferAccountScreen.kt */
final class TransferAccountLambda2Action2 extends o_2 implements a_2 {
    public static final TransferAccountLambda2Action2 INSTANCE = new TransferAccountLambda2Action2();

    TransferAccountLambda2Action2() {
        super(0);
    }

    @Override
    public Object invoke() {
        action();
        return z_2.a;
    }

    public final void action() {
    }
}
