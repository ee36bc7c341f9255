/*
 * Builds two shared four-argument route wrappers at class load. lambda1 shows the restore
 * preconditions screen and lambda2 the accounts screen, each under the key its body traces with.
 */
package app.onboarding;

import L6.r_2;

public final class OnboardingNavigationSingletons {

    public static final OnboardingNavigationSingletons instance = new OnboardingNavigationSingletons();
    public static r_2 lambda1 = P.c_2.c(-59534100, false, RestoreOptionRouteLambda.instance);
    public static r_2 lambda2 = P.c_2.c(-733600885, false, PairingPhraseRouteLambda.instance);

    public final r_2 getLambda1() {
        return lambda1;
    }

    public final r_2 getLambda2() {
        return lambda2;
    }
}
