/*
 * Stateless two-argument renderer that draws RestorePreconditionsScreen with
 * RestorePreconditionsLambda2Action1, a callback that does nothing, along with the composer and
 * the fixed value 6. l casts and delegates to render.
 */
package app.onboarding;

import H.l_2;
import L6.p_2;
import z6.z_2;

/* compiled from: RestorePreconditionsScreen.kt */
final class RestorePreconditionsLambda2 extends M6.o_2 implements p_2 {
    public static final RestorePreconditionsLambda2 INSTANCE = new RestorePreconditionsLambda2();

    RestorePreconditionsLambda2() {
        super(2);
    }

    public final void render(l_2 composer, int changed) {
        // Skip when the inputs are unchanged and the composer allows skipping.
        if ((changed & 11) == 2 && composer.t()) {
            composer.z();
            return;
        }
        if (H.o_2.G()) {
            // This key matches the one RestorePreconditionsSingletons uses for this INSTANCE.
            H.o_2.S(1953315723, changed, -1, "com.example.android.sdk.onboarding.ComposableSingletons$RestorePreconditionsScreenKt.lambda-2.<anonymous> (RestorePreconditionsScreen.kt:135)");
        }
        RestorePreconditionsUi.RestorePreconditionsScreen(RestorePreconditionsLambda2Action1.INSTANCE, composer, 6);
        if (H.o_2.G()) {
            H.o_2.R();
        }
    }

    /**
     * A composer that is not an l_2 throws ClassCastException, and a null changed fails on
     * intValue.
     */
    @Override
    public Object l(Object composer, Object changed) {
        render((l_2) composer, ((Number) changed).intValue());
        return z_2.a;
    }
}
