/*
 * Stateless two-argument renderer that draws PermissionSetupScreen with a null first argument and
 * the four PermissionSetupLambda2Action singletons, all of whose actions are empty. l casts the
 * composer, unboxes changed and delegates to render.
 */
package app.onboarding;

import H.l_2;
import L6.p_2;
import z6.z_2;

/* compiled from: PermissionSetupScreen.kt */
final class PermissionSetupLambda2 extends M6.o_2 implements p_2 {
    public static final PermissionSetupLambda2 INSTANCE = new PermissionSetupLambda2();

    PermissionSetupLambda2() {
        // The 2 handed to the superclass equals the number of arguments l accepts.
        super(2);
    }

    public final void render(l_2 composer, int changed) {
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((changed & 11) == 2 && composer.t()) {
            composer.z();
            return;
        }
        if (H.o_2.G()) {
            H.o_2.S(-405609611, changed, -1, "com.example.android.sdk.onboarding.ComposableSingletons$PermissionSetupScreenKt.lambda-2.<anonymous> (PermissionSetupScreen.kt:217)");
        }
        // None of the four callbacks supplied here changes any state, since every action body is
        // empty.
        PermissionSetupScreenKt.PermissionSetupScreen(null, PermissionSetupLambda2Action1.INSTANCE, PermissionSetupLambda2Action2.INSTANCE, PermissionSetupLambda2Action3.INSTANCE, PermissionSetupLambda2Action4.INSTANCE, composer, 28080, 1);
        if (H.o_2.G()) {
            H.o_2.R();
        }
    }

    @Override
    public Object l(Object composer, Object changed) {
        render((l_2) composer, ((Number) changed).intValue());
        return z_2.a;
    }
}
