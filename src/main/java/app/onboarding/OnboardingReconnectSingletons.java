/*
 * Builds shared wrappers at class load for the reconnect title, the next-button label and a body
 * with empty callbacks. Getters exist only for lambda1 and lambda2; lambda3 is reachable only
 * through its public field.
 */
package app.onboarding;

public final class OnboardingReconnectSingletons {

    public static final OnboardingReconnectSingletons instance = new OnboardingReconnectSingletons();
    public static L6.p_2 lambda1 = P.c_2.c(1986852043, false, ReconnectTitleLambda.instance);
    public static L6.q_2 lambda2 = P.c_2.c(2128802179, false, ReconnectButtonLambda.instance);
    public static L6.p_2 lambda3 = P.c_2.c(-1981123135, false, ReconnectBodyLambda.instance);

    public final L6.p_2 getLambda1() {
        return lambda1;
    }

    public final L6.q_2 getLambda2() {
        return lambda2;
    }
}
