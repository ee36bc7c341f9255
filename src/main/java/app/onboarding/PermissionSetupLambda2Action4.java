/*
 * Zero-argument callback that PermissionSetupLambda2 passes as the fifth argument to
 * PermissionSetupScreen. invoke runs the empty action and returns z_2.a.
 */
package app.onboarding;

import M6.o_2;
import L6.a_2;
import z6.z_2;

/* compiled from: PermissionSetupScreen.kt */
final class PermissionSetupLambda2Action4 extends o_2 implements a_2 {
    public static final PermissionSetupLambda2Action4 INSTANCE = new PermissionSetupLambda2Action4();

    PermissionSetupLambda2Action4() {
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
