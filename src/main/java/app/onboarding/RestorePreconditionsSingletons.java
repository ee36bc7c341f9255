/*
 * Wraps the two RestorePreconditions renderers once at class load with c_2.c, each under the key
 * it also passes to S. Only the first field has a getter, so the second is read through its public
 * static field.
 */
package app.onboarding;

import L6.p_2;
import P.c_2;

/* compiled from: RestorePreconditionsScreen.kt */
public final class RestorePreconditionsSingletons {
    public static final RestorePreconditionsSingletons INSTANCE = new RestorePreconditionsSingletons();
    public static p_2 restorePreconditionsLambda1 = c_2.c(-1345498666, false, RestorePreconditionsLambda1.INSTANCE);
    public static p_2 restorePreconditionsLambda2 = c_2.c(1953315723, false, RestorePreconditionsLambda2.INSTANCE);

    public final p_2 getRestorePreconditionsLambda1() {
        return restorePreconditionsLambda1;
    }
}
