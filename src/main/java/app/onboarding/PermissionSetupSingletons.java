/*
 * Wraps the two PermissionSetup renderers once at class load with c_2.c, using the same key each
 * one passes to S. Only the first field has a getter.
 */
package app.onboarding;

import L6.p_2;
import P.c_2;

/* compiled from: PermissionSetupScreen.kt */
public final class PermissionSetupSingletons {
    public static final PermissionSetupSingletons INSTANCE = new PermissionSetupSingletons();
    public static p_2 permissionSetupLambda1 = c_2.c(-47656166, false, PermissionSetupLambda1.INSTANCE);
    public static p_2 permissionSetupLambda2 = c_2.c(-405609611, false, PermissionSetupLambda2.INSTANCE);

    public final p_2 getPermissionSetupLambda1() {
        return permissionSetupLambda1;
    }
}
