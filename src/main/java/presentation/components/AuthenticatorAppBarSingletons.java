/*
 * Holds the five AuthenticatorAppBar bodies as static fields, each built once by P.c_2.c from a
 * numeric key, false and the matching singleton. Each key equals the one its body passes to S, so
 * a key and its body must change together. Getters exist for lambda1 to lambda4; lambda5 is
 * reached through its public field.
 */
package presentation.components;

import L6.p_2;
import L6.q_2;

/* compiled from: AuthenticatorAppBar.kt */
public final class AuthenticatorAppBarSingletons {
    public static final AuthenticatorAppBarSingletons INSTANCE = new AuthenticatorAppBarSingletons();

    /**
     * Static initialisers run in declaration order on first use of the class, so lambda3 exists
     * before lambda4 is built.
     */
    public static p_2 lambda1 = P.c_2.c(575831804, false, AuthenticatorAppBarLambda1.INSTANCE);

    public static q_2 lambda2 = P.c_2.c(2120405978, false, AuthenticatorAppBarLambda2.INSTANCE);

    public static p_2 lambda3 = P.c_2.c(-174652036, false, AuthenticatorAppBarLambda3.INSTANCE);

    public static p_2 lambda4 = P.c_2.c(1149486649, false, AuthenticatorAppBarLambda4.INSTANCE);

    public static p_2 lambda5 = P.c_2.c(-1365018207, false, AuthenticatorAppBarLambda5.INSTANCE);

    public final p_2 getLambda1() {
        return lambda1;
    }

    public final q_2 getLambda2() {
        return lambda2;
    }

    public final p_2 getLambda3() {
        return lambda3;
    }

    public final p_2 getLambda4() {
        return lambda4;
    }

}
